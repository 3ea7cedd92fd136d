/*
 * Loads an image into an ImageView through Glide and, once it arrives, overlays clickable product
 * tags on a FrameLayout at positions given as fractions of that layout's size. onResourceReady
 * hides the placeholder and posts to tipHandler, which waits until the tip layout has a width
 * before showTips builds one left- or right-anchored tag view per non-null tip. Each tag's
 * TipClickListener opens the goods detail screen and records statistics. onLoadFailed can replace
 * the image with a fallback view.
 */
package com.bramezo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.avos.avoscloud.HaiTaiStatistics;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.widget.BaseTagView;
import com.alsano.mrht.ui.widget.LeftTagView;
import com.alsano.mrht.ui.widget.RightTagView;

import java.util.List;

public class ImageTipTarget extends GlideDrawableImageViewTarget {
    private Context context;
    private View placeholderView;
    private FrameLayout tipLayout;
    private List<ProduceTipInfo> tips;
    /**
     * Statistics page label; the shorter constructors pass this same literal, and TipClickListener
     * compares it against another literal to choose the event code.
     */
    private String pageName="首页";
    private boolean clickEnabled = true;
    /**
     * Set true on the first non-null resource and never reset, so it reports whether any image has
     * loaded on this target.
     */
    private boolean resourceLoaded = false;
    private long articleId;
    private String statCategory, statAction;

    /**
     * Only the five-argument constructor sets this; the other constructors leave it null, which
     * turns off the fallback in onLoadFailed.
     */
    private View fallbackView;

    /**
     * @param fallbackView  加载图片失败时显示的view
     */
    public ImageTipTarget(Context context, ImageView imageView,
                          FrameLayout tipLayout, List<ProduceTipInfo> tips, View fallbackView) {
        // Delegates with no placeholder and clicks enabled; the chained constructor then passes
        // articleId 0 and null category and action, so taps on these tags open the detail screen
        // but record no statistics.
        this(context, imageView, null, tipLayout, tips, true);
        this.fallbackView = fallbackView;

    }

    public ImageTipTarget(Context context, ImageView view,
                          View placeholderView, FrameLayout tipLayout, List<ProduceTipInfo> tips, boolean clickEnabled) {
        this(context, view, placeholderView, tipLayout, tips, clickEnabled, 0, null, null,"首页");
    }

    public ImageTipTarget(Context context, ImageView view,
                          View placeholderView, FrameLayout tipLayout, List<ProduceTipInfo> tips, boolean clickEnabled,
                          long articleId, String category, String action, String pageName) {
        super(view);

        this.context = context;
        this.placeholderView = placeholderView;
        this.tipLayout = tipLayout;
        this.tips = tips;
        this.clickEnabled = clickEnabled;
        this.articleId = articleId;
        this.statCategory = category;
        this.statAction = action;
        this.pageName=pageName;
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs this target. Tip
     * positions are multiplied by tipLayout's width, so until layout has given it a width the
     * handler re-posts itself every 500 ms.
     */
    private Handler tipHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (tipLayout != null) {
                if (tipLayout.getWidth() > 0) {
                    showTips();
                } else {
                    sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    };

    //展示标签
    private void showTips() {
        //标签文字边距的一半
        int margin = context.getResources().getDimensionPixelSize(R.dimen.tip_text_margin) / 2;
        int icon_height = context.getResources().getDrawable(R.drawable.home_biaodian).getIntrinsicHeight() / 2;
        // Clears earlier tags so a second image load does not stack duplicates.
        tipLayout.removeAllViews();
        if (tips != null) {
            for (int i = 0; i < tips.size(); i++) {
                ProduceTipInfo tip = tips.get(i);
                if (tip != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    BaseTagView tagView = null;
                    if (tip.left) {
                        tagView = new LeftTagView(context);
                        // x is a fraction of the width, pulled back by half the text margin: for
                        // width 1000, x 0.3 and margin 10 the tag starts 290 px from the left.
                        lp.leftMargin = (int) (tipLayout.getWidth() * tip.x - margin);
                        tagView.setText(tip.name);
                    } else {
                        // Right tags are anchored from the right edge instead: with width 1000, x
                        // 0.7 and margin 10, rightMargin is 1000*0.3-10 = 290.
                        tagView = new RightTagView(context);
                        lp.rightMargin = (int) (tipLayout.getWidth() * (1 - tip.x) - margin);
                        lp.gravity = Gravity.RIGHT;
                        tagView.setText(tip.name);
                        //重新计算宽度
                        tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)	);
                        // After an unconstrained measure, a negative result means the tag would
                        // reach past the left edge; e.g. width 1000, rightMargin 900 and measured
                        // width 150 give -50, so the content layout is narrowed to 1000-900-20 =
                        // 80 px.
                        if (tipLayout.getWidth() - lp.rightMargin - tagView.getMeasuredWidth() < 0) {
                            LinearLayout contentLayout = (LinearLayout) tagView.findViewById(R.id.content_layout);
                            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                            params.width = tipLayout.getWidth() - lp.rightMargin - margin * 2;
                            contentLayout.setLayoutParams(params);
                        }

                    }
                    // y is a fraction of the layout height, shifted up by half the intrinsic
                    // height of the home_biaodian drawable.
                    lp.topMargin = (int) (tipLayout.getHeight() * tip.y - icon_height);
                    tagView.setOnClickListener(new TipClickListener(tip, articleId, statCategory, statAction));
                    tipLayout.addView(tagView, lp);
                }
            }
        }
    }


    /**
     * Copies the article id and statistics fields when created, but reads clickEnabled, context
     * and pageName from the enclosing target at click time.
     */
    private class TipClickListener implements View.OnClickListener {
        private ProduceTipInfo tipInfo;
        private long articleId;
        private String statCategory, statAction;

        TipClickListener(ProduceTipInfo tipInfo, long articleId, String statCategory, String statAction) {
            super();
            this.tipInfo = tipInfo;
            this.articleId = articleId;
            this.statCategory = statCategory;
            this.statAction = statAction;
        }

        @Override
        public void onClick(View v) {
            // Does nothing when clicks are disabled or AppUiUtils.isFastDoubleClick reports a
            // repeat tap on this view.
            if (clickEnabled && !AppUiUtils.isFastDoubleClick(v)) {
                //点击进入商品详情
                Intent intent = new Intent(context, ActGoodsDetail.class);
                intent.putExtra("id", tipInfo.goodsId);
                intent.putExtra("artid", articleId);
                context.startActivity(intent);

                // The caller-supplied category and action are recorded only when both are
                // non-empty and an article id is present.
                if (!TextUtils.isEmpty(statCategory) && !TextUtils.isEmpty(statAction) && articleId != 0) {
                    HaiTaiStatistics.addStatistics(statCategory, statAction, articleId + "", tipInfo.goodsId + "");
                }
                //统计
                if (articleId != 0) {
                 // Independently of the call above, a second event is recorded for every tap with
                 // an article id, its code chosen by whether pageName equals this literal.
                 if(pageName.equals("关注")){
                     HaiTaiStatistics.addStatistics(pageName, "F16", articleId + "", tipInfo.goodsId + "");

                 }else{
                     HaiTaiStatistics.addStatistics(pageName, "I7", articleId + "", tipInfo.goodsId + "");

                 }
                }
            }
        }
    }

    public boolean isResourceLoaded() {
        return resourceLoaded;
    }


    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // The superclass has already handled the error drawable; with a fallback view the image is
        // cleared and the fallback shown instead.
        if (fallbackView != null) {
            setResource(null);
            fallbackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> anim) {
        // Clears the current drawable before the superclass applies the new resource and
        // animation.
        setResource(null);
        super.onResourceReady(resource, anim);
        if (resource != null) {
            resourceLoaded = true;
            //图片加载完成，隐藏占位图
            if (placeholderView != null) {
                // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
                placeholderView.setVisibility(View.INVISIBLE);
            }
            if (tips != null && tips.size() > 0) {
                // Tags are placed through the handler rather than here so showTips can wait for
                // tipLayout to be measured.
                tipHandler.sendEmptyMessage(0);
            }
        }
    }


}
