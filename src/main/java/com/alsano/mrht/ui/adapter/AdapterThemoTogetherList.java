/*
 * Binds published items into a RecyclerView list of cards, each showing a cover, author, comment
 * count, time and summary. Each position plays a slide-up fade-in entrance the first time it
 * appears. onCreateViewHolder inflates a VHItem, and onBindViewHolder resets every view of the
 * recycled holder to its default. It then fills the holder from the item, wires click handlers
 * that open the author page, a live room or an article, and hands the item view to animateItem.
 * The entrance stagger comes from lastAnimatedPosition2 and animationStartTime2, which persist
 * across binds. cachedWidth is static, so one measured cover width is reused for later covers.
 */
package com.alsano.mrht.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.ui.adapter.BaseRecyclerAdapter;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

public class AdapterThemoTogetherList extends BaseRecyclerAdapter {

    public AdapterThemoTogetherList(Activity activity) {
        super(activity);
    }

    /**
     * Width of the cover image view, captured from the first view that reports a positive width
     * and reused by applyImageHeight. It stays 0 until then, and because it is static it is shared
     * by every adapter instance.
     */
    private static int cachedWidth = 0;

    public static class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.content_layout)
        LinearLayout contentLayout;
        @BindView(R.id.item_image)
        ImageView itemImage;
        @BindView(R.id.homenew_zhibo_fubiao)
        ImageView homenewZhiboFubiao;
        @BindView(R.id.yinpin_image)
        ImageView yinpinImage;
        @BindView(R.id.author_info_layout)
        LinearLayout authorInfoLayout;
        @BindView(R.id.author_image)
        ImageView authorImage;
        @BindView(R.id.author_name)
        TextView authorName;
        @BindView(R.id.comment_text)
        TextView commentText;
        @BindView(R.id.video_play_image)
        ImageView videoPlayImage;
        @BindView(R.id.summary_text)
        TextView summaryText;
        @BindView(R.id.time_text)
        TextView timeText;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A zero-duration animator sets alpha to 0 at once, so the item stays hidden during the start
     * delay of its entrance animation instead of showing and then jumping.
     */
    private void resetAlpha(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.f);
        AnimatorSet set1 = new AnimatorSet();
        set1.play(alpha);
        set1.setDuration(0);
        set1.start();
    }

    // Sizes the view from the width/height parameters carried in the image url
    private void applyImageHeight(String aUrl, View mItemImage) {
        String imWidth = DisplayUtils.getUrlParam(aUrl, "_htwh");
        String imHeight = DisplayUtils.getUrlParam(aUrl, "_htht");
        ViewGroup.LayoutParams layoutParams = mItemImage.getLayoutParams();
        // Starting from WRAP_CONTENT matters because holders are recycled; without it a view would
        // keep the height computed for an earlier cover whenever this url lacks usable size
        // parameters.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (!TextUtils.isEmpty(imWidth)) {
            try {
                int iw = Integer.valueOf(imWidth);
                int ih = 0;
                if (!TextUtils.isEmpty(imHeight)) {
                    // The height parameter may run into a trailing query part, e.g. "720?x=1"
                    // becomes "720". A "?" at index 0 is not stripped, so Integer.valueOf throws
                    // and the catch leaves the height at WRAP_CONTENT.
                    int flag = imHeight.indexOf("?");
                    if (flag > 0) {
                        imHeight = imHeight.substring(0, flag);
                    }
                    ih = Integer.valueOf(imHeight);
                }
                if (ih != 0) {
                    // The view width is known only after layout; if it is still 0 here, the height
                    // stays WRAP_CONTENT for this bind.
                    if (cachedWidth <= 0) {
                        cachedWidth = mItemImage.getWidth();
                    }
                    if (cachedWidth > 0) {
                        // The second element of the size scaled for the cached width and the url's
                        // width and height becomes the height. The view's top and bottom padding
                        // is added so the drawable area itself gets that height.
                        int[] res = FileCopyUtil.getScaledSize(cachedWidth, 0, iw, ih);
                        layoutParams.height = res[1];
                        layoutParams.height += mItemImage.getPaddingTop() + mItemImage.getPaddingBottom();
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mItemImage.setLayoutParams(layoutParams);
    }

    /**
     * 加载项目条目的动画相关内容
     */
    private int lastAnimatedPosition2 = -1;
    private long animationStartTime2 = -1;
    private boolean animationEnabled = true;

    /**
     * Start delay for the entrance of the item after lastAnimatedPosition2. When the highest
     * animated position exceeds the visible count, the list is being scrolled, so a base 100 ms is
     * staggered by column: with 2 spans and lastAnimatedPosition2 = 10, (11 % 2) * 100 adds 200
     * ms. Otherwise the screen is being filled for the first time, each position coming 100 ms
     * after the previous one, measured from animationStartTime2 + 150. With lastAnimatedPosition2
     * = 2 and 200 ms elapsed, 300 + (150 - 200) gives 250 ms. invert trims 100 ms after the first
     * item, and negative results clamp to 0.
     */
    private long computeDelay2(boolean invert) {
        long delay = 100;
        if (getLastVisiblePosition() - getFirstVisiblePosition() + 1 < lastAnimatedPosition2) {
            // The column stagger applies only under a StaggeredGridLayoutManager; other layout
            // managers keep the flat 100 ms.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                delay += ((lastAnimatedPosition2 + 1) % ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()) * 100;
            }
        } else {
            delay = ((lastAnimatedPosition2 + 1) * 100) + (animationStartTime2 + 150 - System.currentTimeMillis()) - ((invert && lastAnimatedPosition2 > 0) ? 100 : 0);
        }
        return Math.max(0, delay);
    }

    /**
     * The view is inflated with the parent but not attached, so it gets the parent's layout params
     * while the RecyclerView adds it itself.
     */
    public VHItem createItemViewHolder(ViewGroup parent, int viewType) {
        return new VHItem(inflater.inflate(R.layout.adapter_themo_together_list_item, parent, false));
    }

    @Override
    protected void animateItem(View itemView, int position) {
        // Only positions beyond the highest one animated so far get an entrance, so scrolling back
        // up or rebinding a visible item does not replay it.
        if (position > lastAnimatedPosition2) {
            // The first animated item fixes the time base that computeDelay2 uses to stagger the
            // initial screen.
            if (animationStartTime2 == -1) {
                animationStartTime2 = System.currentTimeMillis();
            }
            resetAlpha(itemView);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(itemView, "translationY", 500f,
                    0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(itemView, "alpha", 0.f, 1.f);
            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(animator1, alpha);
            // The delay is computed before lastAnimatedPosition2 is advanced below, so it is based
            // on the previously animated position.
            set1.setStartDelay(computeDelay2(false));
            set1.setDuration(300);
            set1.start();
            lastAnimatedPosition2 = position;
        }
    }

    public void clearItemAnimation(final VHItem holder) {
        // The detach goes to the base adapter first, then any view Animation set on the item view
        // itself is cleared.
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    public void bindItem(final AdapterThemoTogetherList.VHItem holder, final int position) {
        final PublishedItem published = (PublishedItem) getItem(position);
        // contentLayout must sit directly in a FrameLayout in the item layout, since its layout
        // params are cast to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        // Positions 0 and 1 get a larger top gap of twice the left margin plus 1 dp; with a left
        // margin of 10 px the top margin becomes 20 px plus 1 dp. Later items use the left margin
        // as the top margin.
        if (position != 0 && position != 1) {
            lp.topMargin = lp.leftMargin;
        } else {
            lp.topMargin = lp.leftMargin * 2 + DisplayUtils.dpToPx(1);
        }
        holder.contentLayout.setLayoutParams(lp);
        // Every view and listener is reset first, because the holder may still carry content and
        // clicks from an earlier item, and the current item may be null.
        holder.contentLayout.setOnClickListener(null);
        holder.itemImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
        holder.homenewZhiboFubiao.setVisibility(View.INVISIBLE);
        // The background of yinpinImage must be an AnimationDrawable, or this cast throws. It is
        // stopped so that a recycled holder does not keep animating.
        AnimationDrawable ad = (AnimationDrawable) holder.yinpinImage.getBackground();
        ad.stop();
        holder.yinpinImage.setVisibility(View.INVISIBLE);

        holder.authorInfoLayout.setOnClickListener(null);
        holder.authorImage.setImageResource(R.drawable.home_morentouxiang);
        holder.authorName.setText("");

        holder.commentText.setText("0");

        holder.timeText.setText("");
        holder.videoPlayImage.setVisibility(View.INVISIBLE);
        holder.summaryText.setText("");

        // With a null item, the card keeps the placeholders set above, has no click handlers, and
        // still goes through animateItem below.
        if (published != null) {
            applyImageHeight(published.cover, holder.itemImage);
            AppUiUtils.loadImage(activity, holder.itemImage, published.cover, DisplayUtils.dpToPx(250));
            // coverType -2 is the same case the card click below sends to the room screen: it
            // shows the badge, the running yinpinImage animation and the play icon.
            if (published.coverType == -2) {
                holder.homenewZhiboFubiao.setVisibility(View.VISIBLE);
                holder.yinpinImage.setVisibility(View.VISIBLE);
                AnimationDrawable ad2 = (AnimationDrawable) holder.yinpinImage.getBackground();
                ad2.start();
                holder.videoPlayImage.setVisibility(View.VISIBLE);
            }
            // A non-empty videoThumb also shows the play icon, whatever the coverType.
            if (!TextUtils.isEmpty(published.videoThumb)) {
                holder.videoPlayImage.setVisibility(View.VISIBLE);
            }
            holder.authorInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped by isFastDoubleClick before any animation
                    // starts.
                    if (AppUiUtils.isFastDoubleClick(v)) {
                        return;
                    }
                    Animation ani = AppUiUtils.loadScaleAnimation(activity);
                    ani.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        // The author page opens only when the scale animation ends, so the tap
                        // feedback plays first; the intent carries the author id and name.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Intent intent = new Intent(activity, ActUserHomePage.class);
                            intent.putExtra("id", published.authorId);
                            intent.putExtra("nickName", published.authorName);
                            activity.startActivity(intent);
                        }
                    });
                    // The scale animation runs on author_image, looked up inside the tapped author
                    // layout.
                    v.findViewById(R.id.author_image).startAnimation(ani);

                }
            });
            AppUiUtils.loadImage(activity, holder.authorImage, published.authorHead, DisplayUtils.dpToPx(80), -1);
            AppUiUtils.setEllipsizedText(holder.authorName, published.authorName);

            holder.commentText.setText("" + published.comments);

            AppUiUtils.setTime(published.updateTime, published.createTime, holder.timeText);

            // The summary falls back to the title when it is null or empty.
            String appreciationStr = published.summary;
            if (TextUtils.isEmpty(appreciationStr)) {
                appreciationStr = published.title;
            }
            AppUiUtils.setEllipsizedText(holder.summaryText, appreciationStr);

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUiUtils.isFastDoubleClick(v)) {
                        return;
                    }
                    if (published.coverType == -2) {// 直播
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", published.roomId);
                        // Without a session, the room id bundle is passed to
                        // LoginNavigator.startLogin together with the target activity instead of
                        // opening the room directly.
                        if (!UserSession.isLoggedIn()) {
                            LoginNavigator.startLogin(activity, ActAnchorVideoMain.class, bundle);
                        } else {
                            Intent intent = new Intent(activity, ActAnchorVideoMain.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, ActArticleDetail.class);
                        intent.putExtra("id", published.id);
                        activity.startActivity(intent);
                    }
                }
            });

        }
        animateItem(holder.itemView, position);
    }

    /**
     * Stored for callers through setLoadingMore and getLoadingMore; this adapter does not
     * otherwise read it.
     */
    private boolean loadingMore = false;

    /**
     * Stores the argument as animationEnabled, which getAnimationEnabled returns; it computes no
     * delay.
     */
    public void computeDelay(boolean richText) {
        this.animationEnabled = richText;
    }

    public boolean getAnimationEnabled() {
        return this.animationEnabled;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean getLoadingMore() {
        return this.loadingMore;
    }

    /**
     * Restores both flags to their starting values and empties the items through the base clear().
     * lastAnimatedPosition2 and animationStartTime2 keep their values, so positions up to the last
     * animated one do not animate again after a reset.
     */
    public void reset() {
        this.animationEnabled = true;
        this.loadingMore = false;
        clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VHItem holders.
        bindItem((VHItem) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detach is routed through clearItemAnimation, which in turn calls the base adapter's
        // detach handling.
        clearItemAnimation((VHItem) holder);
    }
}
