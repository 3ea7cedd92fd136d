/*
 * Adapts a list of PublishedItem entries into feed rows, with an optional header slot at position
 * 0 that shows an advertisement ViewPager and its indicator dots. getCount, getItemAt and
 * getItemViewType all apply the same one-slot shift, and only while hasHeader is true. That needs
 * both setHeaderEnabled(true) and a non-empty list passed to setHeaderAdvertisements, in either
 * order. createItemView inflates a layout chosen by view type, or reuses the shared header view,
 * then hands the row to one bind method per type. Each bind method first resets every view to a
 * blank default, so a recycled row never keeps the previous item's text, images or listeners. One
 * DiscoverVideo.ContentInfo is shared by every video row and is what releaseVideo and pauseVideo
 * act on.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Advertisement;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.fragment.FragmentMainList;
import com.alsano.mrht.ui.fragment.FragmentMyZan1;
import com.alsano.mrht.ui.fragment.FragmentMyZan2;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.alsano.mrht.ui.widget.NoScrollViewPager;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.AppUiUtils.HideViewImageTarget;
import com.bramezo.util.AppUiUtils.ProduceTipTarget;
import com.bramezo.util.ScaleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页 Feed 流适配器
 */
public class DiscoverFeedAdapter extends BaseListAdapter {

    /**
     * Pixel height given to the experience thumbnail strip when an item has thumbnails; it is read
     * once from a dimension resource in the constructor.
     */
    private int imageItemWidth;

    /**
     * One controller handed to every DiscoverVideo this adapter binds; releaseVideo and pauseVideo
     * ask it for the current video, so video rows share their playback state through it.
     */
    private DiscoverVideo.ContentInfo videoController;

    /**
     * Owning fragment: its listType picks layout variants and the top_layout height, and its
     * topicMode turns every data row into TYPE_EC.
     */
    private FragmentMainList fragment;

    /**
     * Only read by ArticleStatClickListener, which compares it with FragmentMyZan1 and
     * FragmentMyZan2 simple class names to pick a statistics event.
     */
    public String pageTag;

    /**
     * Never compared; it must only be non-null for ArticleStatClickListener to record anything.
     */
    public String sourceTag;

    /**
     * One of the three conditions in hasHeader; on its own it does not make the header appear.
     */
    private boolean headerEnabled = false;

    /**
     * Ads last passed to setHeaderAdvertisements; a null or empty list keeps hasHeader false
     * whatever headerEnabled is.
     */
    private List<Advertisement> advertisements;

    /**
     * Inflated on the first non-empty setHeaderAdvertisements call and reused after that;
     * createItemView returns this same instance for the header slot.
     */
    private View headerView;

    /**
     * Indicator dot container inside headerView, rebuilt with one child per ad; the FrameLayout
     * local of the same name in bindProduceItem is a different view.
     */
    private LinearLayout tipsLayout;

    /**
     * Binds a TYPE_EC row: clears image, flag and counts, then fills them from the item. coverType
     * 0 loads the cover, 1 shows the video flag and loads videoThumb, and any other value leaves
     * the image empty.
     */
    private void bindSimpleItem(View contentView, PublishedItem item) {
        FrameLayout defaultDisplayLayout = ViewFinder.findView(contentView, R.id.default_display_layout);
        ImageView haveVideoFlag = ViewFinder.findView(contentView, R.id.have_video_flag);
        ImageView itemImage = ViewFinder.findView(contentView, R.id.item_image);
        TextView titleText = ViewFinder.findView(contentView, R.id.title_text);
        TextView zanCountText = ViewFinder.findView(contentView, R.id.zan_count_text);
        TextView plCountText = ViewFinder.findView(contentView, R.id.pinglun_count_text);
        // The placeholder layout is made visible again on each bind because the image target is
        // given it along with the image view, and a recycled row may have it in another state.
        defaultDisplayLayout.setVisibility(View.VISIBLE);
        haveVideoFlag.setVisibility(View.INVISIBLE);
        itemImage.setImageDrawable(null);
        titleText.setText("");
        zanCountText.setText("");
        plCountText.setText("");
        if (item != null) {
            if (item.coverType == 0) {
                // 图片封面类型
                int width = DisplayUtils.dpToPx(250.0F);
                AppUiUtils.loadImage(activity, new HideViewImageTarget(itemImage, defaultDisplayLayout), item.cover, width);
            } else if (1 == item.coverType) {
                // 视频封面类型
                haveVideoFlag.setVisibility(View.VISIBLE);
                int width = DisplayUtils.dpToPx(250.0F);
                AppUiUtils.loadImage(activity, new HideViewImageTarget(itemImage, defaultDisplayLayout), item.videoThumb, width);
            }
            AppUiUtils.setEllipsizedText(titleText, item.title);
            // Concatenating with an empty string passes a String, so a numeric count is never
            // taken as a string resource id by setText(int).
            zanCountText.setText(item.agree + "");
            plCountText.setText(item.comments + "");
        }
    }

    /**
     * Selects the dot at position and deselects all others; a position outside the dot range
     * changes nothing. Example: with 3 dots, position 1 gives unselected, selected, unselected,
     * and position 5 leaves the dots as they were.
     */
    private void selectTip(int position) {
        int size = tipsLayout.getChildCount();
        if (position >= 0 && position < size) {
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    tipsLayout.getChildAt(i).setSelected(true);
                } else {
                    tipsLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Binds a type 0 image row. Views that are checked for null may be absent from the inflated
     * layout, since type 0 uses a different layout when the fragment's listType is 1.
     */
    private void bindImageItem(View contentView, PublishedItem item) {
        FrameLayout defaultDisplayLayout = ViewFinder.findView(contentView, R.id.default_display_layout);
        ImageView itemImage = ViewFinder.findView(contentView, R.id.item_image);
        TextView timeText = ViewFinder.findView(contentView, R.id.time_text);
        TextView titleText = ViewFinder.findView(contentView, R.id.title_text);
        ImageView fabuStatus = ViewFinder.findView(contentView, R.id.fabu_status);
        TextView dscText = ViewFinder.findView(contentView, R.id.dsc_text);
        ImageView authorImage = ViewFinder.findView(contentView, R.id.author_image);
        TextView authorName = ViewFinder.findView(contentView, R.id.author_name);
        TextView zanCountText = ViewFinder.findView(contentView, R.id.zan_count_text);
        LinearLayout pingLunCountLayout = ViewFinder.findView(contentView, R.id.pinglun_count_layout);
        TextView pinglunCountText = ViewFinder.findView(contentView, R.id.pinglun_count_text);
        ImageView shareImage = ViewFinder.findView(contentView, R.id.share_image);

        // The reset block below restores every view's default so a recycled row shows nothing from
        // its earlier item before the new values load.
        defaultDisplayLayout.setVisibility(View.VISIBLE);
        itemImage.setImageDrawable(null);
        timeText.setText("");
        titleText.setText("");
        if (fabuStatus != null) {
            if (item.tops) {
                fabuStatus.setImageResource(R.drawable.user_fabu_zhiding);
            } else {
                fabuStatus.setImageDrawable(null);
            }
        }
        if (dscText != null) {
            dscText.setText("");
        }
        if (authorImage != null) {
            authorImage.setImageResource(R.drawable.home_morentouxiang);
        }
        if (authorName != null) {
            authorName.setText("");
        }
        zanCountText.setText("");
        pinglunCountText.setText("");
        pingLunCountLayout.setOnClickListener(null);
        // 恢复没有赞时的状态
        Drawable zanDrawable = activity.getResources().getDrawable(R.drawable.home_dianzan);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // as its bounds first.
        zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(),
                zanDrawable.getMinimumHeight());
        zanCountText.setCompoundDrawables(zanDrawable, null, null, null);
        // Clearing the listener still leaves the view clickable, because setOnClickListener marks
        // a view clickable even when given null.
        zanCountText.setOnClickListener(null);

        if (item != null) {
            // 加载图片
            AppUiUtils.loadImage(activity, new HideViewImageTarget(itemImage, defaultDisplayLayout), item.cover, DisplayUtils.dpToPx(250.0F));
            AppUiUtils.setTime(item.updateTime, item.createTime, timeText);
            AppUiUtils.setEllipsizedText(titleText, item.title);
            // 设置内容摘要
            AppUiUtils.setEllipsizedText(dscText, item.summary);
            // 作者头像
            AppUiUtils.loadImage(activity, authorImage, item.authorHead, DisplayUtils.dpToPx(80.0F), -1);
            // 作者名
            AppUiUtils.setEllipsizedText(authorName, item.authorName);
            zanCountText.setText(item.agree + "");
            pinglunCountText.setText(item.comments + "");
            // Turned off after the reset because the setOnClickListener(null) call above made this
            // layout clickable, which would let it consume taps.
            pingLunCountLayout.setClickable(false);

            // The liked icon replaces the default one only when hasAgreed is true; otherwise the
            // default set during the reset stays.
            if (item.hasAgreed) {
                // 设置为已点赞状态
                Drawable d = activity.getResources().getDrawable(R.drawable.home_dianzan_a);
                d.setBounds(0, 0, d.getMinimumWidth(),
                        d.getMinimumHeight());
                zanCountText.setCompoundDrawables(d, null, null, null);
            }
            if (shareImage != null) {
                shareImage.setVisibility(View.GONE);
            }
            zanCountText.setClickable(false);
        }
    }

    /**
     * Binds a type 1 video row with the same reset-then-fill steps as bindImageItem, but the media
     * goes into a DiscoverVideo instead of an ImageView.
     */
    private void bindVideoItem(View contentView, PublishedItem item) {
        FrameLayout discoverVideoParent = ViewFinder.findView(contentView, R.id.discover_video_parent);
        DiscoverVideo discoverVideo = ViewFinder.findView(contentView, R.id.discover_video);
        TextView timeText = ViewFinder.findView(contentView, R.id.time_text);
        TextView titleText = ViewFinder.findView(contentView, R.id.title_text);
        ImageView fabuStatus = ViewFinder.findView(contentView, R.id.fabu_status);
        TextView dscText = ViewFinder.findView(contentView, R.id.dsc_text);
        ImageView authorImage = ViewFinder.findView(contentView, R.id.author_image);
        TextView authorName = ViewFinder.findView(contentView, R.id.author_name);
        TextView zanCountText = ViewFinder.findView(contentView, R.id.zan_count_text);
        LinearLayout pingLunCountLayout = ViewFinder.findView(contentView, R.id.pinglun_count_layout);
        TextView pinglunCountText = ViewFinder.findView(contentView, R.id.pinglun_count_text);
        ImageView shareImage = ViewFinder.findView(contentView, R.id.share_image);

        if (authorImage != null) {
            authorImage.setImageResource(R.drawable.home_morentouxiang);
        }
        pingLunCountLayout.setOnClickListener(null);
        timeText.setText("");
        titleText.setText("");
        if (fabuStatus != null) {
            if (item.tops) {
                fabuStatus.setImageResource(R.drawable.user_fabu_zhiding);
            } else {
                fabuStatus.setImageDrawable(null);
            }
        }
        if (dscText != null) {
            dscText.setText("");
        }
        if (authorImage != null) {
            authorImage.setImageResource(R.drawable.home_morentouxiang);
        }
        if (authorName != null) {
            authorName.setText("");
        }
        zanCountText.setText("");
        pinglunCountText.setText("");
        // 恢复没有赞时的状态
        Drawable zanDrawable = activity.getResources().getDrawable(R.drawable.home_dianzan);
        zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(),
                zanDrawable.getMinimumHeight());
        zanCountText.setCompoundDrawables(zanDrawable, null, null, null);
        zanCountText.setOnClickListener(null);

        if (item != null) {
            // The player's tag holds the item it was last set up for. When the same item (by
            // equals) is bound again, for example after notifyDataSetChanged, the player is not
            // reset, so a running video keeps playing.
            if (!item.equals(discoverVideo.getTag())) {
                // 重置控件
                discoverVideo.reset();
                // 加载图片
                discoverVideo.setVideoThumb(item.videoThumb);
                discoverVideo.setVideoPath(item.cover);
                // Every player gets the shared controller, which is how releaseVideo and
                // pauseVideo can reach it later.
                discoverVideo.setContentInfo(videoController);
                discoverVideo.setParent(discoverVideoParent);
                discoverVideo.setTag(item);
            }
            AppUiUtils.setTime(item.updateTime, item.createTime, timeText);
            AppUiUtils.setEllipsizedText(titleText, item.title);
            // 设置内容摘要
            AppUiUtils.setEllipsizedText(dscText, item.summary);
            // 作者头像
            AppUiUtils.loadImage(activity, authorImage, item.authorHead, DisplayUtils.dpToPx(80.0F), -1);
            // 作者名
            AppUiUtils.setEllipsizedText(authorName, item.authorName);
            zanCountText.setText(item.agree + "");
            pinglunCountText.setText(item.comments + "");
            pingLunCountLayout.setClickable(false);

            if (item.hasAgreed) {
                // 设置为已点赞状态
                Drawable d = activity.getResources().getDrawable(R.drawable.home_dianzan_a);
                d.setBounds(0, 0, d.getMinimumWidth(),
                        d.getMinimumHeight());
                zanCountText.setCompoundDrawables(d, null, null, null);
            }
            if (shareImage != null) {
                shareImage.setVisibility(View.GONE);
            }
            // Clickability is turned off after the reset's setOnClickListener(null), which had
            // made the view clickable again.
            zanCountText.setClickable(false);
        } else {
            // A null item leaves no content for the player, so it is reset.
            discoverVideo.reset();
        }
    }

    /**
     * Opens ActArticleDetail with the item id in the "id" extra. A new listener is created on each
     * bind, so a recycled row always opens its current item.
     */
    private class ArticleClickListener implements View.OnClickListener {
        private PublishedItem item = null;

        public ArticleClickListener(PublishedItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ActArticleDetail.class);
            intent.putExtra("id", item.id);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the article like ArticleClickListener and then records a statistics event with the
     * item id. The event code depends on pageTag matching FragmentMyZan1 or FragmentMyZan2; any
     * other pageTag, or a null pageTag or sourceTag, records nothing.
     */
    private class ArticleStatClickListener implements View.OnClickListener {
        private PublishedItem item = null;

        public ArticleStatClickListener(PublishedItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ActArticleDetail.class);
            intent.putExtra("id", item.id);
            activity.startActivity(intent);
            if(pageTag != null && sourceTag != null) {
                if(pageTag.equals(FragmentMyZan1.class.getSimpleName())) {
                    HaiTaiStatistics.addStatistics("个人中心", "P62",  String.valueOf(item.id));
                }else if(pageTag.equals(FragmentMyZan2.class.getSimpleName())) {
                    HaiTaiStatistics.addStatistics("个人中心", "P65",  String.valueOf(item.id));
                }
            }
        }
    }

    /**
     * Binds a type 2 experience row: author, time, title, heart rating, summary, and a horizontal
     * strip of thumbnails that can be tapped to open the article.
     */
    private void bindExperienceItem(View contentView, PublishedItem item) {
        ImageView authorImage = ViewFinder.findView(contentView, R.id.author_image);
        TextView authorName = ViewFinder.findView(contentView, R.id.author_name);
        TextView timeText = ViewFinder.findView(contentView, R.id.time_text);
        TextView titleText = ViewFinder.findView(contentView, R.id.title_text);
        StarView heartView = ViewFinder.findView(contentView, R.id.heart_view);
        TextView dscText = ViewFinder.findView(contentView, R.id.dsc_text);
        HorizontalListView experienceImageList = ViewFinder.findView(contentView,
                R.id.experience_image_list);

        TextView zanCountText = ViewFinder.findView(contentView, R.id.zan_count_text);
        LinearLayout pingLunCountLayout = ViewFinder.findView(contentView,
                R.id.pinglun_count_layout);
        TextView pinglunCountText = ViewFinder.findView(contentView, R.id.pinglun_count_text);
        ImageView shareImage = ViewFinder.findView(contentView, R.id.share_image);

        timeText.setText("");
        titleText.setText("");
        dscText.setText("");
        authorName.setText("");
        zanCountText.setText("");
        pinglunCountText.setText("");
        // 默认头像
        authorImage.setImageResource(R.drawable.home_morentouxiang);
        ViewGroup.LayoutParams params = experienceImageList.getLayoutParams();
        // A height of zero collapses the thumbnail strip, so a recycled row for an item without
        // thumbnails shows no empty strip.
        params.height = 0;
        experienceImageList.setLayoutParams(params);
        pingLunCountLayout.setOnClickListener(null);
        // 恢复没有赞时的状态
        Drawable zanDrawable = activity.getResources().getDrawable(R.drawable.home_dianzan);
        zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(),
                zanDrawable.getMinimumHeight());
        zanCountText.setCompoundDrawables(zanDrawable, null, null, null);
        zanCountText.setOnClickListener(null);
        experienceImageList.setOnClickListener(null);

        if (item != null) {
            // Load user image
            AppUiUtils.loadImage(activity, authorImage, item.authorHead, DisplayUtils.dpToPx(80.0F), -1);
            // Load username with ellipsize
            AppUiUtils.setEllipsizedText(authorName, item.authorName, 18);
            // Set time
            AppUiUtils.setTime(item.updateTime, item.createTime, timeText);
            // Set title
            AppUiUtils.setEllipsizedText(titleText, item.title);
            // Set heart count
            heartView.setHeartCount(item.star);
            // Set content
            AppUiUtils.setEllipsizedText(dscText, item.summary);
            // setup cover images
            if (item.thumbnail != null && item.thumbnail.size() > 0) {
                params = experienceImageList.getLayoutParams();
                params.height = imageItemWidth;
                experienceImageList.setLayoutParams(params);
                // The strip's adapter is created once per row view and then reused: it is cleared
                // and refilled with this item's thumbnails on each bind.
                BaseListAdapter adapter = (BaseListAdapter) experienceImageList.getAdapter();
                if (adapter == null) {
                    adapter = new ExperienceImageAdapter(activity);
                    experienceImageList.setAdapter(adapter);
                }
                adapter.clear();
                adapter.addAll(item.thumbnail);
            }
            zanCountText.setText(item.agree + "");
            pinglunCountText.setText(item.comments + "");
            pinglunCountText.setClickable(false);

            if (item.hasAgreed) {
                // 设置为已点赞状态
                Drawable d = activity.getResources().getDrawable(R.drawable.home_dianzan_a);
                d.setBounds(0, 0, d.getMinimumWidth(),
                        d.getMinimumHeight());
                zanCountText.setCompoundDrawables(d, null, null, null);
            }
            shareImage.setVisibility(View.GONE);
            zanCountText.setClickable(false);

            // Set after the reset cleared it, so only rows with a real item respond to taps on the
            // strip.
            experienceImageList.setOnClickListener(new ArticleClickListener(item));
        }
    }

    /**
     * Binds a type 3 produce row: a NoScrollViewPager with a video page at index 0 and an image
     * page at index 1, plus author, time, summary and counts.
     */
    private void bindProduceItem(View contentView, PublishedItem item) {
        NoScrollViewPager produceViewpager = ViewFinder.findView(contentView,
                R.id.produce_viewpager);

        ImageView authorImage = ViewFinder.findView(contentView, R.id.author_image);
        TextView authorName = ViewFinder.findView(contentView, R.id.author_name);
        TextView dscText = ViewFinder.findView(contentView, R.id.dsc_text);
        TextView timeText = ViewFinder.findView(contentView, R.id.time_text);
        TextView zanCountText = ViewFinder.findView(contentView, R.id.zan_count_text);
        LinearLayout pingLunCountLayout = ViewFinder.findView(contentView,
                R.id.pinglun_count_layout);
        TextView pinglunCountText = ViewFinder.findView(contentView, R.id.pinglun_count_text);
        ImageView shareImage = ViewFinder.findView(contentView, R.id.share_image);

        // The two pages are inflated once per row view, when the pager has no adapter yet; on
        // later binds getViewAt(0) and getViewAt(1) rely on this video-then-image order.
        BaseViewPagerAdapter adapter = (BaseViewPagerAdapter) produceViewpager.getAdapter();
        if (adapter == null) {
            ArrayList<View> views = new ArrayList<View>();
            View videoContent = inflater.inflate(R.layout.ui_discover_video_layout, null);
            View imageContent = inflater.inflate(R.layout.ui_discover_produce_layout, null);
            views.add(videoContent);
            views.add(imageContent);
            adapter = new BaseViewPagerAdapter(views);
            produceViewpager.setAdapter(adapter);
        }
        // video view
        View videoContent = adapter.getViewAt(0);
        FrameLayout discoverVideoParent = ViewFinder
                .findView(videoContent, R.id.discover_video_parent);
        DiscoverVideo discoverVideo = ViewFinder.findView(videoContent, R.id.discover_video);
        ImageView videoLeftFlag = ViewFinder
                .findView(videoContent, R.id.video_left_flag);
        TextView videoNoteText = ViewFinder.findView(videoContent, R.id.video_note_text);
        // image view
        View imageContent = adapter.getViewAt(1);
        FrameLayout defaultDisplayLayout = ViewFinder
                .findView(imageContent, R.id.default_display_layout);
        ImageView itemImage = ViewFinder.findView(imageContent, R.id.item_image);
        // This tips layout belongs to the image page and is passed to ProduceTipTarget; it is not
        // the header's indicator field.
        FrameLayout tipsLayout = ViewFinder.findView(imageContent, R.id.tips_layout);
        TextView imageNoteText = ViewFinder.findView(imageContent, R.id.image_note_text);

        // The default is image only: swiping off and page 1 shown. The video branch below turns
        // swiping on and moves to page 0.
        produceViewpager.setScanScroll(false);
        defaultDisplayLayout.setVisibility(View.VISIBLE);
        itemImage.setImageDrawable(null);
        imageNoteText.setVisibility(View.INVISIBLE);

        // Default user image
        authorImage.setImageResource(R.drawable.home_morentouxiang);
        // Remove all children
        tipsLayout.removeAllViews();
        pingLunCountLayout.setOnClickListener(null);
        produceViewpager.setCurrentItem(1);
        timeText.setText("");
        dscText.setText("");
        authorName.setText("");
        zanCountText.setText("");
        pinglunCountText.setText("");
        // 恢复没有赞时的状态
        Drawable zanDrawable = activity.getResources().getDrawable(R.drawable.home_dianzan);
        zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(),
                zanDrawable.getMinimumHeight());
        zanCountText.setCompoundDrawables(zanDrawable, null, null, null);
        zanCountText.setOnClickListener(null);
        produceViewpager.setOnClickListener(null);

        if (item != null) {
            // 设置视频参数
            String video = item.videoThumb;
            // The video page is offered only when videoThumb is non-empty; otherwise the row stays
            // on the image page with swiping off.
            if (!TextUtils.isEmpty(video)) {
                // Same rule as in bindVideoItem: the player is set up again only when it was last
                // tagged with a different item, so replaying the same item is not interrupted.
                if (!item.equals(discoverVideo.getTag())) {
                    discoverVideo.reset();
                    // 加载图片
                    discoverVideo.setVideoThumb(item.cover);
                    discoverVideo.setVideoPath(item.videoThumb);
                    discoverVideo.setContentInfo(videoController);
                    discoverVideo.setParent(discoverVideoParent);
                    discoverVideo.setTag(item);
                }
                produceViewpager.setScanScroll(true);
                produceViewpager.setCurrentItem(0);
                imageNoteText.setVisibility(View.VISIBLE);
                videoLeftFlag.setVisibility(View.VISIBLE);
                videoNoteText.setVisibility(View.VISIBLE);
            }
            // The cover is loaded through a target that also gets the tips layout, the item's
            // anchor data and its id, so tips on the image are built for this item.
            AppUiUtils.loadImage(activity, new ProduceTipTarget(activity, itemImage,
                    defaultDisplayLayout, tipsLayout, item.anchor, item.id, null, null),
                    item.cover, DisplayUtils.dpToPx(250.0F));

            AppUiUtils.loadImage(activity, authorImage, item.authorHead, DisplayUtils.dpToPx(80.0F), -1);
            AppUiUtils.setEllipsizedText(authorName, item.authorName);
            AppUiUtils.setEllipsizedText(dscText, item.summary);
            AppUiUtils.setTime(item.updateTime, item.createTime, timeText);
            zanCountText.setText(item.agree + "");
            pinglunCountText.setText(item.comments + "");
            pingLunCountLayout.setClickable(false);

            if (item.hasAgreed) {
                // 设置为已点赞状态
                Drawable d = activity.getResources().getDrawable(R.drawable.home_dianzan_a);
                d.setBounds(0, 0, d.getMinimumWidth(),
                        d.getMinimumHeight());
                zanCountText.setCompoundDrawables(d, null, null, null);
            }
            // Set after the reset cleared it, so taps on the pager open the article and record
            // statistics only for rows with an item.
            produceViewpager.setOnClickListener(new ArticleStatClickListener(item));
            shareImage.setVisibility(View.GONE);
            zanCountText.setClickable(false);
        }
    }

    /**
     * Takes the host activity from the fragment, which must already be attached, and passes it to
     * the base adapter. The controller and imageItemWidth are set after super(...) because both
     * use that activity.
     */
    public DiscoverFeedAdapter(FragmentMainList fragment) {
        super(fragment.getHostActivity());
        this.fragment = fragment;
        this.videoController = new DiscoverVideo.ContentInfo();
        videoController.setActivity(fragment.getHostActivity());
        imageItemWidth = activity.getResources().getDimensionPixelOffset(
                R.dimen.ui_experience_image_item_width);
    }

    public long getLastItemId() {
        // getCount includes the header slot, and getItemAt removes it again, so this reads the
        // last data item. super.getCount leaves the header out, so with no data this yields 0.
        return super.getCount() > 0 ? getItemAt(getCount() - 1).id : 0;
    }

    /**
     * Inflates a row when convertView is null, then binds it by view type. The header type returns
     * the shared headerView and needs no binding.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        PublishedItem item = getItemAt(position);

        if (convertView == null) {
            switch (itemType) {
                case TYPE_EC:
                    convertView = inflater.inflate(R.layout.adapter_discover_ec_item, null);
                    break;
                case HEADER_TYPE:
                    convertView = headerView;
                    break;
                case 0:
                    // listType 1 picks the "_my" layout variant for image and video rows.
                    if (fragment.listType == 1) {
                        convertView = inflater.inflate(R.layout.adapter_discover_image_item_my, null);
                    } else {
                        convertView = inflater.inflate(R.layout.adapter_discover_image_item, null);
                    }
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.adapter_discover_experience_item, null);
                    break;
                case 1:
                    if (fragment.listType == 1) {
                        convertView = inflater.inflate(R.layout.adapter_discover_video_item_my, null);
                    } else {
                        convertView = inflater.inflate(R.layout.adapter_discover_video_item, null);
                    }
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.adapter_discover_produce_item, null);
                    break;
            }

            View top_layout = convertView.findViewById(R.id.top_layout);
            if (top_layout != null) {
                // For listType 2 or 3 the top_layout height is set to 330 pixels before
                // ScaleUtil.scaleView is applied to the whole row.
                if (fragment.listType == 2 || fragment.listType == 3) {
                    ViewGroup.LayoutParams h = top_layout.getLayoutParams();
                    h.height = 330;
                }
            }

            ScaleUtil.scaleView(convertView);
        }

        // Any exception while binding is printed, and the row is still returned, possibly only
        // partly filled.
        try {
            switch (itemType) {
                case TYPE_EC:
                    bindSimpleItem(convertView, item);
                    break;
                case HEADER_TYPE:
                    break;
                case 0:
                    bindImageItem(convertView, item);
                    break;
                case 2:
                    bindExperienceItem(convertView, item);
                    break;
                case 1:
                    bindVideoItem(convertView, item);
                    break;
                case 3:
                    bindProduceItem(convertView, item);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Maps an adapter position to a data item, with the header occupying slot 0. Example: with the
     * header shown, position 0 gives null and position 3 gives data index 2; without it, position
     * 3 gives index 3.
     */
    public PublishedItem getItemAt(int position) {
        if (hasHeader()) {
            if (position == 0) {
                return null;
            }
            return (PublishedItem) super.getItem(position - 1);
        }
        return (PublishedItem) super.getItem(position);
    }

    /**
     * Stores the ads and, if there are any, builds the header pager and one indicator dot per ad.
     * It does not turn the header on; hasHeader also needs setHeaderEnabled(true).
     */
    public void setHeaderAdvertisements(List<Advertisement> advertisements) {
        this.advertisements = advertisements;
        // A null or empty list switches the header off and returns before any view work, so
        // headerView may stay uninflated.
        if (advertisements == null || advertisements.size() == 0) {
            setHeaderEnabled(false);
            return;
        }


        if (headerView == null) {
            headerView = inflater.inflate(R.layout.ui_header_viewpager_layout, null);
        }
        ScaleUtil.scaleView(headerView);
        ViewPager viewpager = (ViewPager) headerView.findViewById(R.id.header_viewpager);
        tipsLayout = (LinearLayout) headerView.findViewById(R.id.pager_tips);
        View spaceView = headerView.findViewById(R.id.space);

        AdapterHeaderViews view1 = new AdapterHeaderViews(activity, advertisements);
        viewpager.setAdapter(view1);
        spaceView.setVisibility(View.VISIBLE);
        // Old dots are removed first so repeated calls leave exactly one dot per ad.
        tipsLayout.removeAllViews();
        for (int i = 0; i < advertisements.size(); i++) {
            View temp = inflater.inflate(R.layout.pager_tips_image, null);
            tipsLayout.addView(temp);
        }

        // Earlier listeners are cleared so that repeated calls do not add more listeners to the
        // reused pager.
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTip(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The first dot is selected by hand because the page listener does not fire for the page
        // shown at start.
        selectTip(0);
        notifyDataSetChanged();
    }

    /**
     * Notifies the list because the header slot changes getCount, the position mapping and the
     * view types.
     */
    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Asks the shared controller for its current video and leaves full screen; nothing happens
     * when it reports none.
     */
    public void releaseVideo() {
        DiscoverVideo discoverVideo = videoController.getVideo();
        if (discoverVideo != null) {
            discoverVideo.exitFullScreen();
        }
    }

    /**
     * Stops the controller's current video, if it has one.
     */
    public void pauseVideo() {
        DiscoverVideo discoverVideo = videoController.getVideo();
        if (discoverVideo != null) {
            discoverVideo.stop();
        }
    }

    /**
     * True only when the header is enabled and there is at least one ad; every count, position and
     * type method checks this.
     */
    public boolean hasHeader() {
        return headerEnabled && advertisements != null && advertisements.size() > 0;
    }

    /**
     * Adds one for the header slot. Example: 10 data items with the header shown gives 11.
     */
    @Override
    public int getCount() {
        int num = super.getCount();
        if (hasHeader()) {
            num++;
        }
        return num;
    }

    /**
     * Goes through getItemAt, so getItem also uses the header shift and returns null for the
     * header slot.
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Negative so that these types never equal the coverType values 0 to 3 used as types by other
     * rows.
     */
    private static final int TYPE_EC = -3;
    private static final int HEADER_TYPE = -4;

    /**
     * The header slot comes first. After that, in topic mode every data row is TYPE_EC; otherwise
     * the row's coverType is its type.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return HEADER_TYPE;
        }

        if (fragment.topicMode) {
            return TYPE_EC;
        } else {
            return getItemAt(position).coverType;
        }
    }

    /**
     * Four cover types normally, one in topic mode, plus one for the header. Example: not in topic
     * mode with the header shown gives 5; topic mode with the header gives 2.
     */
    @Override
    public int getViewTypeCount() {
        int count = 4;
        if (fragment.topicMode) {
            count = 1;
        }
        if (hasHeader()) {
            count++;
        }
        return count;
    }
}
