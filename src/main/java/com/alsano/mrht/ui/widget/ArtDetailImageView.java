/*
 * Builds an artwork detail image view from a layout and loads its image through an ImageTipTarget,
 * which also receives the tips layout, tip data and failure text. Unless compact, the root's
 * height is scaled to the screen width from width and height values carried as URL parameters.
 * createView must run before any click arrives, because it binds the views and creates tagHelper.
 * Tapping the failure text retries the load, and tapping the image forwards to the caller's
 * listener only once the image has loaded.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.util.ImageTipTarget;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class ArtDetailImageView implements View.OnClickListener {
    private View rootView;
    @BindView(R.id.entry_image)
    ImageView entryImage;
    @BindView(R.id.loading_failed_text)
    TextView loadingFailedText;
    @BindView(R.id.tips_layout)
    FrameLayout tipsLayout;

    private Context context;
    private String imageUrl;
    private View.OnClickListener clickListener;
    private boolean compact = false;
    private List<ProduceTipInfo> tipInfos;
    private ImageTipTarget tagHelper;

    public ArtDetailImageView(Context context, String imageUrl, View.OnClickListener clickListener, boolean compact) {
        this(context, imageUrl, null, clickListener, compact);
    }

    public ArtDetailImageView(Context context, String imageUrl, List<ProduceTipInfo> tipInfos, View.OnClickListener clickListener) {
        this(context, imageUrl, tipInfos, clickListener, false);
    }

    public ArtDetailImageView(Context context, String imageUrl, List<ProduceTipInfo> tipInfos, View.OnClickListener clickListener, boolean compact) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.tipInfos = tipInfos;
        this.clickListener = clickListener;
        this.compact = compact;
    }

    /**
     * Reads the pixel width from "_htwh" and the height from "_htht" in the URL. The root is
     * resized only when the width is present and both values parse to a nonzero height; otherwise
     * the inflated layout is kept as is.
     */
    private void resizeImageView(String imageUrl, View v) {
        String w = DisplayUtils.getUrlParam(imageUrl, "_htwh");
        String h = DisplayUtils.getUrlParam(imageUrl, "_htht");
        int r_w = 0, r_h = 0;
        if (!TextUtils.isEmpty(w)) {
            try {
                r_w = Integer.valueOf(w);
                if (!TextUtils.isEmpty(h)) {
                    // The height value may carry a trailing query, so for "480?x=1" only "480" is
                    // parsed; a "?" at index 0 is not stripped and fails to parse.
                    int index = h.indexOf("?");
                    if (index > 0) {
                        h = h.substring(0, index);
                    }
                    r_h = Integer.valueOf(h);
                }
                if (r_h != 0) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int horizontalMargin = 0;
                    // The second element of the scaled size, for the full screen width with no
                    // margin, becomes the content height.
                    int array[] = FileCopyUtil.getScaledSize(DisplayUtils.screenWidth, horizontalMargin, r_w, r_h);
                    lp.height = array[1];
                    // The new params replace the root's own, so its vertical padding is added on
                    // top to keep the image area at the scaled height.
                    lp.height += v.getPaddingTop() + v.getPaddingBottom();
                    v.setLayoutParams(lp);
                    // The image then fills the resized root instead of wrapping its own content.
                    setEntryImageMatchParent();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void setEntryImageMatchParent() {
        ViewGroup.LayoutParams lp = entryImage.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        entryImage.setLayoutParams(lp);
    }

    /**
     * Hides the failure text before each attempt, so a retry starts from a clean state; tagHelper
     * must already exist.
     */
    private void reloadImage() {
        loadingFailedText.setVisibility(View.GONE);
        AppUiUtils.loadImage(context, tagHelper,
                R.drawable.home_morenjiazai_jiazai,
                imageUrl,
                DisplayUtils.dpToPx(250.0F), 0);
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.ui_detail_tag_image, null);
        ButterKnife.bind(this, rootView);
        if (compact) {
            rootView.setPadding(0, 0, 0, 0);
            setEntryImageMatchParent();
        } else {
            resizeImageView(imageUrl, rootView);
        }
        // Created only after binding, since it needs the bound image, tips layout and failure
        // text.
        tagHelper = new ImageTipTarget(context, entryImage, tipsLayout, tipInfos, loadingFailedText);
        reloadImage();
        return rootView;
    }

    @Override
    @OnClick({R.id.loading_failed_text, R.id.entry_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loading_failed_text:
                reloadImage();
                break;
            case R.id.entry_image:
                // Taps on the image are ignored until the resource has loaded, so the listener
                // never sees an empty image.
                if (tagHelper.isResourceLoaded() && clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
        }
    }
}
