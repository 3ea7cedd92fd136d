/*
 * Rescales view sizes from a design laid out for a 750-px-wide, 1373-px-high screen to the actual
 * screen size reported by DisplayUtils. Both ratios are computed lazily and cached in static
 * fields. scaleViewTree walks a view hierarchy and hands each Scalable view to applyScaleMode,
 * which multiplies layout size, margins, padding, minimum and maximum sizes, text size and list
 * divider height by the chosen ratio, tagging the view so it is scaled only once.
 */
package com.bramezo.util;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.widget.scale.Scalable;

public class ScaleUtil {
   private static double widthScale=0;
   private static double heightScale=0;
   //以750像素的屏幕宽度为基准计算缩放比例
   public static final double getWidthScale(){
       // The ratio is computed once and cached, with 0 meaning not yet computed. If
       // DisplayUtils.screenWidth is still 0, it is computed again on the next call. For a 1080 px
       // screen, 1080/750 = 1.44, so scaleWidth(100) returns 144 (truncated).
       if(widthScale==0){
         widthScale=DisplayUtils.screenWidth/750.0;
       }
       return widthScale;
   }
    /**
     * Truncates, so on a 1080-px screen scaleWidth(33) gives (int)47.52 = 47.
     */
    public static final int scaleWidth(int width){
     return (int)(getWidthScale()*width);
    }

    /**
     * Uses mode 0, the width ratio.
     */
    public static final void scaleView(View view){
        scaleViewTree(view, 0);
    }
    /**
     * 根据scale值修改view的尺寸
     *
     * @param view
     * @param scale
     */
    public static void scaleViewSize(View view, final double scale) {

        // getMinimumHeight and getMinimumWidth exist only from API 16, so minimum sizes are left
        // unscaled on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setMinimumHeight((int) (view.getMinimumHeight() * scale));
            view.setMinimumWidth((int) (view.getMinimumWidth() * scale));
        }
        // If a maximum is Integer.MAX_VALUE and scale is above 1, the double-to-int cast
        // saturates, so the maximum stays Integer.MAX_VALUE.
        if (view instanceof ImageView) {
            ((ImageView) view).setMaxHeight((int) (((ImageView) view).getMaxHeight() * scale));
            ((ImageView) view).setMaxWidth((int) (((ImageView) view).getMaxWidth() * scale));
        }
    }

    public static final void scaleViewTree(View root, int scaleMode) {
        if (null != root) {
            // A root that is a ViewGroup is only walked, never scaled itself, even when it is
            // Scalable; only a root that is not a group is scaled directly.
            if (root instanceof ViewGroup) {
                int childCount = ((ViewGroup) root).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = ((ViewGroup) root).getChildAt(i);
                    // Groups that are not Scalable are still descended into, so Scalable views
                    // nested inside plain containers are reached.
                    if (child instanceof Scalable) {
                        applyScaleMode(child, scaleMode);
                    }
                    if (child instanceof ViewGroup) {
                        scaleViewTree(child, scaleMode);
                    }
                }
            } else if (root instanceof Scalable) {
                applyScaleMode(root, scaleMode);
            }
        }
    }
    /**
     * 缩放值
     *
     * @return
     */
    public static final double getHeightScale() {
        // Same lazy caching as the width ratio; for a 1920-px-high screen this is 1920/1373, about
        // 1.398.
        if(heightScale==0){
            heightScale=DisplayUtils.screenHeight/1373.0;
        }
        return  heightScale;
    }

    /**
     * Identical computation to scaleWidth.
     */
    public static final int scaleWidthAlt(int width){
        return (int)(getWidthScale()*width);
    }

    public static final void applyScaleMode(final View view, int scaleMode) {

        // The havescale tag makes this idempotent: a view already tagged true is skipped, so
        // scaling the same tree twice does not compound the ratio.
        if (null != view && (!(view.getTag(R.id.havescale) instanceof Boolean) || !(Boolean) view.getTag(R.id.havescale))) {
            view.setTag(R.id.havescale, true);
            double scale;
            // Mode 0 uses width, 1 height, 2 the smaller of the two (on a 1080x1920 screen,
            // min(1.44, 1.398) = 1.398); any other mode uses 1, which still tags the view.
            if (scaleMode == 0) {
                scale = getWidthScale();
            } else if (scaleMode == 1) {
                scale = getHeightScale();
            } else if (scaleMode == 2) {
                scale = getWidthScale()>getHeightScale()?getHeightScale():getWidthScale();
            } else {
                scale = 1;
            }
            LayoutParams params = null;
            if (view.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) view
                        .getLayoutParams();
                // MATCH_PARENT and WRAP_CONTENT are negative sentinel values and must not be
                // multiplied; fixed sizes are rounded up, so width 33 at 1.44 becomes 48 while a
                // margin of 33 is truncated to 47.
                if (mlp.width != android.view.ViewGroup.LayoutParams.MATCH_PARENT && mlp.width != android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mlp.width = (int) Math.ceil(mlp.width * scale);
                }
                if (mlp.height != android.view.ViewGroup.LayoutParams.MATCH_PARENT && mlp.height != android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mlp.height = (int) Math.ceil(mlp.height * scale);
                }
                mlp.leftMargin = (int) (mlp.leftMargin * scale);
                mlp.rightMargin = (int) (mlp.rightMargin * scale);
                mlp.topMargin = (int) (mlp.topMargin * scale);
                mlp.bottomMargin = (int) (mlp.bottomMargin * scale);
                params = mlp;
            } else {
                LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    if (lp.width != android.view.ViewGroup.LayoutParams.MATCH_PARENT && lp.width != android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp.width = (int) Math.ceil(lp.width * scale);
                    }
                    if (lp.height != android.view.ViewGroup.LayoutParams.MATCH_PARENT && lp.height != android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp.height = (int) Math.ceil(lp.height * scale);
                    }
                    params = lp;
                }
            }
            if (null != params) {
                    // Reassigning the params makes the view request a new layout with the changed
                    // sizes.
                    view.setLayoutParams(params);
            }
            scaleViewSize(view, scale);
            view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale), (int) (view.getPaddingRight() * scale),
                    (int) (view.getPaddingBottom() * scale));
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setCompoundDrawablePadding((int) (tv.getCompoundDrawablePadding() * scale));
                // getTextSize returns pixels, so the size is set back in px units to avoid
                // applying density scaling a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize() * scale));
            }else if(view instanceof ListView){
                ListView listView=(ListView)view;
                listView.setDividerHeight((int) (listView.getDividerHeight()*scale));
            }
        }
    }

}
