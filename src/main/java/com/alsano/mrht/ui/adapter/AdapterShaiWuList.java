/*
 * Shows a list of PublishedItem entries, each with a cover image sized from its URL, the author's
 * avatar, name and time, a summary and optional tags. onCreateViewHolder inflates a VHItem, and
 * onBindViewHolder hands it to bindItem. bindItem first puts every view of the reused holder back
 * to a default state, then fills it from the item at that position. A click on the item opens
 * either an anchor video room or the article detail; a click on the author plays a scale animation
 * and then opens the author's home page. When a holder leaves the window, recycleItem cancels any
 * animation left on its item view.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.alsano.mrht.ui.widget.autolabel.AutoLabel;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.ui.adapter.BaseRecyclerAdapter;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

/**
 * 晒物列表[晒吧]
 **/

public class AdapterShaiWuList extends BaseRecyclerAdapter {
    /**
     * Width of the cover image view, shared by every instance of this adapter; 0 means not yet
     * measured. Once a positive width is read it is never updated, so later width changes do not
     * reach the computed heights.
     */
    private static int cachedWidth = 0;

    public AdapterShaiWuList(Activity activity) {
        super(activity);
    }

    /** 获取 最后一条的id */
    public long getLastItemId() {
        // Stays 0 when the list is empty or the last entry is null.
        long id = 0;
        if (getDataCount() > 0) {
            PublishedItem user = (PublishedItem) getItem(getDataCount() - 1);
            if (user != null)
                id = user.id;
        }
        return id;
    }

    public VHItem inflateItem(ViewGroup parent, int viewType) {
        return new VHItem(inflater.inflate(R.layout.adapter_shaiwu_list_item, parent, false));
    }

    /**
     * 回收 item view
     */
    public void recycleItem(VHItem holder) {
        // Calls the base adapter's version directly; calling this class's onViewDetachedFromWindow
        // here would loop back into recycleItem without end.
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();

    }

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
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.video_play_image)
        ImageView videoPlayImage;
        @BindView(R.id.summary_text)
        TextView summaryText;
        @BindView(R.id.tag_list)
        AutoLabel tagList;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void bindItem(VHItem holder, final int position) {
        final PublishedItem published = (PublishedItem) getItem(position);

        // The cast requires contentLayout's parent to be a FrameLayout. Positions 0 and 1 get a
        // larger top gap: with leftMargin 8 px and dpToPx(1.0F) giving 3 px, topMargin is 2*8+3 =
        // 19 px, while other positions get 8 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        if (position == 0 || position == 1) {
            params.topMargin = 2 * params.leftMargin + DisplayUtils.dpToPx(1.0F);
        } else {
            params.topMargin = params.leftMargin;
        }
        // Setting the changed params back makes the view lay out again with the new margin.
        holder.contentLayout.setLayoutParams(params);

        // Holders are reused, so listeners, images, texts and visibilities are reset here before
        // the item's values are applied; without this a null item or a missing field would show
        // the previous item's content.
        holder.contentLayout.setOnClickListener(null);
        holder.itemImage.setImageResource(R.drawable.home_morenjiazai_jiazai);

        holder.homenewZhiboFubiao.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) holder.yinpinImage.getBackground()).stop();
        holder.yinpinImage.setVisibility(View.INVISIBLE);
        holder.authorInfoLayout.setOnClickListener(null);
        holder.authorImage.setImageResource(R.drawable.home_morentouxiang);
        holder.authorName.setText("");
        holder.timeText.setText("");
        holder.videoPlayImage.setVisibility(View.INVISIBLE);
        holder.summaryText.setText("");
        holder.tagList.setVisibility(View.GONE);
        // The TagAdapter lives on the AutoLabel; it is created only on a holder's first bind and
        // is reused after that.
        TagAdapter tagAdapter = (TagAdapter) holder.tagList.getAdapter();
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter(activity);
            holder.tagList.setAdapter(tagAdapter);
        }

        if (published != null) {
            applyImageHeight(published.cover, holder.itemImage);
            AppUiUtils.loadImage(activity, holder.itemImage, published.cover, DisplayUtils.dpToPx(250.0F));

            // coverType is unboxed here, so it must be non-null for a non-null item; the same -2
            // check in the click listener below decides which screen opens.
            if (published.coverType.intValue() == -2) {
                holder.homenewZhiboFubiao.setVisibility(View.VISIBLE);
                holder.yinpinImage.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.yinpinImage.getBackground();
                animationDrawable.start();

                holder.videoPlayImage.setVisibility(View.VISIBLE);
            }

            // The play icon shows if either coverType is -2 or videoThumb is non-empty.
            if (!TextUtils.isEmpty(published.videoThumb)) {
                holder.videoPlayImage.setVisibility(View.VISIBLE);
            }

            holder.authorInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (AppUiUtils.isFastDoubleClick(v)) {
                        return;
                    }

                    // Navigation waits for the scale animation to end, so the press effect is seen
                    // before the new screen opens.
                    Animation scaleAnimation = AppUiUtils.loadScaleAnimation(activity);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Intent intent = new Intent(activity, ActUserHomePage.class);
                            intent.putExtra("id", published.authorId);
                            intent.putExtra("nickName", published.authorName);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    // v is authorInfoLayout, so the animation runs on the avatar inside it and not
                    // on the whole row.
                    v.findViewById(R.id.author_image).startAnimation(scaleAnimation);
                }
            });

            AppUiUtils.loadImage(activity, holder.authorImage, published.authorHead, DisplayUtils.dpToPx(80.0F), -1);
            AppUiUtils.setEllipsizedText(holder.authorName, published.authorName);
            AppUiUtils.setTime(published.updateTime, published.createTime, holder.timeText);

            // Falls back to the title when summary is null or empty.
            String summary = published.summary;
            if (TextUtils.isEmpty(summary)) {
                summary = published.title;
            }
            AppUiUtils.setEllipsizedText(holder.summaryText, summary);

            if (published.anchor != null && published.anchor.size() > 0) {
                // Clearing first stops the tags of the item previously bound to this holder from
                // staying in the list; items without tags leave the label hidden.
                tagAdapter.clear();
                tagAdapter.addAll(published.anchor);
                tagAdapter.setArticleId(published.id);
                holder.tagList.setVisibility(View.VISIBLE);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUiUtils.isFastDoubleClick(v)) {
                        return;
                    }

                    // The room id travels in a Bundle so the same extras reach ActAnchorVideoMain
                    // whether it opens at once or after login through LoginNavigator.
                    if (published.coverType.intValue() == -2) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", published.roomId);

                        if (UserSession.isLoggedIn()) {
                            Intent intent = new Intent(activity, ActAnchorVideoMain.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            LoginNavigator.startLogin(activity, ActAnchorVideoMain.class, bundle);
                        }
                    } else {
                        Intent intent = new Intent(activity, ActArticleDetail.class);
                        intent.putExtra("id", published.id);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        // Runs on every bind, including positions whose item is null.
        animateItem(holder.itemView, position);
    }

    /** 按照宽高*比例自动调整image的高度 */
    private void applyImageHeight(String src, View view) {
        // The cover URL carries the source width in _htwh and the height in _htht; both must parse
        // as integers for the height to change.
        String wWidth = DisplayUtils.getUrlParam(src, "_htwh");
        String wHeight = DisplayUtils.getUrlParam(src, "_htht");
        int width = 0;
        int height = 0;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height starts as WRAP_CONTENT, which is what remains applied on a missing value, a parse
        // failure or an unmeasured view.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (!TextUtils.isEmpty(wWidth)) {
            try {
                width = Integer.valueOf(wWidth);

                if (!TextUtils.isEmpty(wHeight)) {
                    // Text after a "?" in the height value is cut off; a "?" at index 0 is not
                    // cut, so parsing then fails and the exception is caught below.
                    int index = wHeight.indexOf("?");
                    if (index > 0) {
                        wHeight = wHeight.substring(0, index);
                    }
                    height = Integer.valueOf(wHeight);
                }

                if (height != 0) {
                    if (cachedWidth <= 0) {
                        // getWidth is 0 until the view has been laid out, so the cache stays 0 and
                        // is read again on later binds.
                        cachedWidth = view.getWidth();
                    }

                    if (cachedWidth > 0) {
                        // dw[1] is used as the height for the cached width; with dw[1] = 360 and 4
                        // px padding on top and bottom, the view gets 368 px.
                        int[] dw = FileCopyUtil.getScaledSize(cachedWidth, 0, width, height);
                        layoutParams.height = dw[1];
                        layoutParams.height = layoutParams.height + view.getPaddingTop() + view.getPaddingBottom();
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VHItem) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detach goes to recycleItem, which does the base adapter's detach work itself.
        recycleItem((VHItem) holder);
    }
}
