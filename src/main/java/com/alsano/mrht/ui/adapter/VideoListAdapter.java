/*
 * Binds published video items to the rows of a discover feed in which the row at currentIndex is
 * the active one. Every bind refills the row's text fields and handlers, but the video widget is
 * reconfigured only when the row gets a different item, so redraws keep playback state. Changing
 * the index redraws the list, fades the overlay off the active row and back onto the others, and
 * posts message 1 to the caller's handler a second later. Tapping an overlay sends message 2 with
 * the row position.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.ui.widget.CountDownView;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 发现页面，视频
 */

public class VideoListAdapter extends BaseDiscoverAdapter<PublishedItem> {

    /**
     * Supplied by the caller, it receives both the delayed message 1 and the overlay tap message
     * 2.
     */
    private Handler handler = null;
    private int currentIndex = 0;
    /**
     * It is handed only to video widgets that get bound to a new item, so rows bound earlier keep
     * the listener that was set when they were bound.
     */
    private IMediaPlayer.OnCompletionListener completionListener = null;

    public VideoListAdapter(Activity context, Handler handler) {
        super(context);
        this.handler = handler;
        initVideoManager();
    }

    /**
     * Fades the overlay out over 300 ms, and its listener hides the layout at the end only if
     * position is still current.
     */
    private Animation createHideAnimation(FrameLayout layout, int position) {
        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new FadeAnimationListener(layout, position));
        return hideAnimation;
    }

    /**
     * Fades the overlay in over 300 ms; for a row that is not current, the listener shows it at
     * the start and leaves it shown.
     */
    private Animation createShowAnimation(FrameLayout layout, int position) {
        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new FadeAnimationListener(layout, position));
        return showAnimation;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item, null);
            ScaleUtil.scaleView(convertView);
        }
        FrameLayout floatView = (FrameLayout) ViewFinder.findView(convertView, R.id.float_view);

        // Any fade left over from the recycled row is cancelled before a new one is chosen.
        floatView.clearAnimation();
        // The active row replays the fade-out on every bind, while other rows fade in only when
        // their overlay is hidden, as on the row that was active before.
        if (currentIndex == position) {
            floatView.startAnimation(createHideAnimation(floatView, position));
        } else {
            if (floatView.getVisibility() != View.VISIBLE) {
                floatView.startAnimation(createShowAnimation(floatView, position));
            }
        }

        FrameLayout discoverVideoParent = (FrameLayout) ViewFinder.findView(convertView, R.id.discover_video_parent);
        DiscoverVideo discoverVideo = (DiscoverVideo) ViewFinder.findView(convertView, R.id.discover_video);
        RelativeLayout countDownLayout = (RelativeLayout) ViewFinder.findView(convertView, R.id.count_down_layout);
        CountDownView countDown = (CountDownView) ViewFinder.findView(convertView, R.id.count_down);
        TextView countDownText = (TextView) ViewFinder.findView(convertView, R.id.count_down_text);
        LinearLayout authorInfoLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.author_info_layout);
        ImageView authorImage = (ImageView) ViewFinder.findView(convertView, R.id.author_image);
        TextView authorName = (TextView) ViewFinder.findView(convertView, R.id.author_name);
        ImageView shareBtn = (ImageView) ViewFinder.findView(convertView, R.id.share_btn);
        TextView titleText = (TextView) ViewFinder.findView(convertView, R.id.title_text);
        TextView summaryText = (TextView) ViewFinder.findView(convertView, R.id.summary_text);
        TextView timeText = (TextView) ViewFinder.findView(convertView, R.id.time_text);
        TextView pvCount = (TextView) ViewFinder.findView(convertView, R.id.pv_count);
        TextView zanCount = (TextView) ViewFinder.findView(convertView, R.id.zan_count);
        TextView pinglunCount = (TextView) ViewFinder.findView(convertView, R.id.pinglun_count);

        // Every field and click handler is reset so that a recycled row bound to a null item shows
        // no stale data.
        floatView.setOnClickListener(null);
        authorInfoLayout.setOnClickListener(null);
        authorImage.setImageResource(R.drawable.home_morentouxiang);
        authorName.setText("");
        shareBtn.setOnClickListener(null);
        titleText.setText("");
        summaryText.setText("");
        timeText.setText("");
        pvCount.setText("0");
        zanCount.setText("0");
        pinglunCount.setText("0");

        final PublishedItem detail = getItem(position);
        if (detail != null) {

            String thumb = detail.videoThumb;
            String path = detail.cover;

            // cover type 3: cover and video thumb are swapped
            if (3 == detail.coverType.intValue()) {
                thumb = detail.cover;
                path = detail.videoThumb;
            }

            // Binding the same item again, as in the redraw from setCurrentIndex, skips this
            // block, so the player is not reset.
            if (!detail.equals(discoverVideo.getTag())) {
                discoverVideo.reset();
                discoverVideo.setVideoThumb(thumb);
                discoverVideo.setVideoPath(path);
                discoverVideo.setContentInfo(videoManager);
                discoverVideo.setParent(discoverVideoParent);
                discoverVideo.setTag(detail);
                discoverVideo.setAutoScreenOff(false);
                discoverVideo.setCompletionListener(completionListener);
                countDown.reset();
                // The countdown text starts from 3, and its layout is hidden for a newly bound
                // item.
                countDownText.setText(activity.getString(R.string.count_down_text, 3));
                countDownLayout.setVisibility(View.INVISIBLE);
            }

            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 2 carries the tapped row position as arg1.
                    handler.obtainMessage(2, position, 0).sendToTarget();
                }
            });

            authorInfoLayout.setOnClickListener(new AuthorImageClickListener(detail));
            AppUiUtils.loadImage(activity, authorImage, detail.authorHead, DisplayUtils.dpToPx(80.0f), -1);
            AppUiUtils.setEllipsizedText(authorName, detail.authorName);
            shareBtn.setOnClickListener(new ShareClickListener(detail));
            AppUiUtils.setEllipsizedText(titleText, detail.title);
            AppUiUtils.setEllipsizedText(summaryText, detail.summary);
            AppUiUtils.setTime(detail.updateTime, detail.createTime, timeText);
            pvCount.setText(detail.pv + "");
            zanCount.setText(detail.agree + "");
            pinglunCount.setText(detail.comments + "");
        }

        return convertView;
    }

    /**
     * Only a real change redraws. Removing the pending message 1 before posting it again means
     * quick successive changes produce a single message one second after the last change.
     */
    public void setCurrentIndex(int newIndex) {
        if (newIndex != currentIndex) {
            currentIndex = newIndex;
            notifyDataSetChanged();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Returns the id of the last item, or 0 when the list is empty or that item is null.
     */
    public long getLastId() {
        if (getCount() > 0) {
            PublishedItem item = getItem(getCount() - 1);
            if (item != null)
                return item.id;
        }

        return 0;
    }

    /**
     * Both fades share this listener. The start makes the overlay visible, and the end hides it
     * only when index equals currentIndex at that moment, so a fade-out overtaken by an index
     * change leaves the overlay shown.
     */
    private class FadeAnimationListener implements Animation.AnimationListener {
        private FrameLayout layout;
        private int index = 0;

        FadeAnimationListener(FrameLayout layout, int index) {
            this.layout = layout;
            this.index = index;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (currentIndex == index) {
                layout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
