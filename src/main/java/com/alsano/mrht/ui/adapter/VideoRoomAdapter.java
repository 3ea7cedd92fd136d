/*
 * Shows live video rooms as rows with a poster, an elapsed-time label, an animated audio icon, the
 * anchor, guest avatars and a viewer count. Each bound row starts a runnable on one shared handler
 * that rewrites its time label every second. The runnable is stored as the label's tag, so a
 * recycled row can cancel it before starting its own. Tapping the anchor plays a scale animation
 * and then opens that user's page. Tapping follow sends a logged-in user's follow or unfollow
 * request and redraws the list once the server confirms.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.FansBean;
import com.alsano.mrht.net.bean.VideoRoomBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.HeaderOverlyLayout;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

import java.util.ArrayList;

/**
 * 视频直播页面，视频适配器
 */

public class VideoRoomAdapter extends BaseListAdapter<VideoRoomBean> {

    /**
     * Created along with the adapter, so it posts to the looper of the thread that builds the
     * adapter; every countdown runnable shares it.
     */
    private Handler handler = new Handler();

    public VideoRoomAdapter(Activity context) {
        super(context);
    }

    /**
     * Id of the last room, or 0 when the list is empty.
     */
    public long getLastId() {
        return getCount() > 0 ? getItem(getCount() - 1).id : 0;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_video_room_item, null);
            ScaleUtil.scaleView(convertView);
        }
        FrameLayout defaultDisplayLayout = (FrameLayout) ViewFinder.findView(convertView, R.id.default_display_layout);
        ImageView itemImage = (ImageView) ViewFinder.findView(convertView, R.id.item_image);
        TextView startTime = (TextView) ViewFinder.findView(convertView, R.id.start_time);
        ImageView yinyingImage = (ImageView) ViewFinder.findView(convertView, R.id.yinpin_image);
        LinearLayout authorInfoLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.author_info_layout);
        ImageView authorImage = (ImageView) ViewFinder.findView(convertView, R.id.author_image);
        TextView authorName = (TextView) ViewFinder.findView(convertView, R.id.author_name);
        ImageView addGuanzhuBtn = (ImageView) ViewFinder.findView(convertView, R.id.add_guanzhu_btn);
        StarView heartView = (StarView) ViewFinder.findView(convertView, R.id.heart_view);
        TextView dscText = (TextView) ViewFinder.findView(convertView, R.id.dsc_text);
        TextView timeText = (TextView) ViewFinder.findView(convertView, R.id.time_text);
        HeaderOverlyLayout headerLayout = (HeaderOverlyLayout) ViewFinder.findView(convertView, R.id.header_layout);
        LinearLayout optionLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.option_layout);
        TextView watchText = (TextView) ViewFinder.findView(convertView, R.id.room_info_text);

        // Every view is reset so that a recycled row bound to a null item shows no leftover room
        // data.
        defaultDisplayLayout.setVisibility(View.VISIBLE);
        itemImage.setImageDrawable(null);
        startTime.setText("");
        Object startTimeTag = startTime.getTag();
        // If the old runnable were not removed, two runnables would keep writing to the same
        // recycled label.
        if (startTimeTag != null && startTimeTag instanceof CountDownRunnable)
            handler.removeCallbacks((CountDownRunnable) startTimeTag);
        ((AnimationDrawable) yinyingImage.getBackground()).stop();
        authorInfoLayout.setOnClickListener(null);
        authorImage.setImageResource(R.drawable.home_morentouxiang);
        authorName.setText("");
        heartView.setVisibility(View.GONE);
        addGuanzhuBtn.setOnClickListener(null);
        addGuanzhuBtn.setSelected(false);

        dscText.setText("");
        timeText.setVisibility(View.GONE);
        headerLayout.setHeaderList(null);
        headerLayout.setMaxshow(4);

        optionLayout.setVisibility(View.GONE);
        watchText.setText("");
        watchText.setVisibility(View.VISIBLE);

        VideoRoomBean item = getItem(position);
        if (item != null) {

            AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(itemImage, defaultDisplayLayout),
                    item.postImage, DisplayUtils.dpToPx(250.0f));
            // The runnable clamps the begin time, so the label never shows a negative elapsed
            // time.
            CountDownRunnable countDownRunnable = new CountDownRunnable(startTime, item.beginTime);
            startTime.setTag(countDownRunnable);
            handler.post(countDownRunnable);
            ((AnimationDrawable) yinyingImage.getBackground()).start();
            AppUiUtils.loadImage(activity, authorImage, item.anchorHead, DisplayUtils.dpToPx(80.0f), -1);
            AppUiUtils.setEllipsizedText(authorName, item.anchorName);
            AppUiUtils.setEllipsizedText(dscText, item.title);

            // Only the guests' head URLs are passed on, in list order; with no guests, the header
            // list stays null from the reset above.
            if (item.guests != null) {
                ArrayList<String> imageUrlList = new ArrayList<>();
                for (FansBean bean : item.guests) {
                    imageUrlList.add(bean.headUrl);
                }
                headerLayout.setHeaderList(imageUrlList);
            }

            authorInfoLayout.setOnClickListener(new AuthorClickListener(item));
            addGuanzhuBtn.setOnClickListener(new FollowClickListener(item));
            // The button's selected state mirrors item.followed, which changes only after a
            // successful request, followed by a redraw.
            addGuanzhuBtn.setSelected(item.followed);
            watchText.setText(item.online + "人正在观看");
        }

        return convertView;
    }

    /**
     * Shows the time elapsed since the room began, refreshed every second by reposting itself
     * until removed from the handler or the activity is finishing.
     */
    private class CountDownRunnable implements Runnable {
        TextView label = null;
        long startTime = 0;

        /**
         * A start time in the future or not above zero is replaced by now, so the label counts
         * from 0; a begin time 90 s ago shows 90000 ms run through formatDuration.
         */
        CountDownRunnable(TextView label, long startTime) {
            this.label = label;
            this.startTime = startTime;
            if (this.startTime > System.currentTimeMillis() || this.startTime <= 0) {
                this.startTime = System.currentTimeMillis();
            }
        }

        public void run() {
            label.setText("已开始" + AppUiUtils.formatDuration(System.currentTimeMillis() - startTime));
            // Reposting stops once the activity is finishing, which ends the one-second loop for
            // this row.
            if (!activity.isFinishing()) {
                handler.postDelayed(this, 1000);
            }
        }
    }

    private class AuthorClickListener implements View.OnClickListener {

        private VideoRoomBean room = null;

        public AuthorClickListener(VideoRoomBean room) {
            this.room = room;
        }

        /**
         * Navigation waits for the scale animation on the author image inside the clicked layout
         * to end; nothing opens when the room is null.
         */
        public void onClick(final View v) {
            Animation scaleAnim = AppUiUtils.loadScaleAnimation(activity);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    if (AuthorClickListener.this.room != null) {
                        Intent intent = new Intent(activity,
                                ActUserHomePage.class);
                        // The user page receives the anchor's id under "id" and the anchor's name
                        // under "nickName".
                        intent.putExtra("id", AuthorClickListener.this.room.anchorId);
                        intent.putExtra("nickName", AuthorClickListener.this.room.anchorName);
                        activity.startActivity(intent);
                        // Records the tap as a statistics event that carries the room id.
                        HaiTaiStatistics.addStatistics("直播", "L20", "" + AuthorClickListener.this.room.id);
                    }
                }
            });
            v.findViewById(R.id.author_image).startAnimation(scaleAnim);
        }
    }

    private class FollowClickListener implements View.OnClickListener {

        private VideoRoomBean room = null;

        public FollowClickListener(VideoRoomBean room) {
            this.room = room;
        }

        /**
         * A user who is not yet following and is the anchor gets a toast and no request. Otherwise
         * operation 1 unfollows and 0 follows, and it goes into the URL before the anchor id; for
         * example, not followed with anchorId 42 gives followUserUrl + "0/42".
         */
        private void toggleFollow() {
            if (!FollowClickListener.this.room.followed &&
                    FollowClickListener.this.room.anchorId.longValue() == UserSession.getUserIdValue()) {
                ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
            } else {
                int operation = (FollowClickListener.this.room.followed ? 1
                        : 0);
                String url = ApiConfig.followUserUrl + operation + "/"
                        + FollowClickListener.this.room.anchorId;
                ApiRequest request = ApiRequest.newAuthRequest(url);
                ResponseData responseData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
                responseData.flag = 4;
                // Local state flips and the list is redrawn only after the server reports success;
                // only a new follow records the L21 statistic.
                RequestManager.getInstance().sendRequest(new RequestCallback() {
                    public void onStart(ResponseData requestData) {
                    }

                    public void onSuccess(ResponseData requestData, ResponseData resultData) {
                        // Following becomes true exactly when the request was a follow, that is,
                        // operation 0.
                        FollowClickListener.this.room.followed = operation == 0;
                        VideoRoomAdapter.this.notifyDataSetChanged();
                        if (FollowClickListener.this.room.followed) {
                            HaiTaiStatistics.addStatistics("直播", "L21", "" + FollowClickListener.this.room.id);
                        }
                    }

                    // On failure the room keeps its previous follow state and the list is not
                    // redrawn.
                    public void onFailure(ResponseData requestData, ResponseData resultData, Exception e) {
                    }
                }, responseData);
            }
        }

        /**
         * The button animates on every tap; a user who is not logged in is sent to login instead
         * of a request.
         */
        public void onClick(final View v) {
            v.startAnimation(AppUiUtils.loadScaleAnimation(activity));
            if (!UserSession.isLoggedIn()) {
                LoginNavigator.startLogin(activity);
            } else {
                toggleFollow();
            }
        }
    }
}
