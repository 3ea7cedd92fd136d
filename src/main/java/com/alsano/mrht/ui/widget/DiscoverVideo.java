/*
 * Plays one video in a slot such as a list row, showing a thumbnail and play image until it
 * starts, then the IjkVideoView with a control bar that hides itself. Taps reach onClick and
 * player events reach onCompletion, onError and onInfo; each path ends in setState, which records
 * playState and switches the overlays to match. Hosts call setContentInfo and setParent before
 * playback or full screen. Starting registers the widget with ContentInfo, which stops whichever
 * other widget was playing, and leaving full screen or the small window puts it back into
 * parentView.
 */
package com.alsano.mrht.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.player.IjkVideoView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video widget wrapping an IjkVideoView with a thumbnail, play overlay and auto-hiding control
 * bar. playState selects which overlays show, and ContentInfo keeps one widget per host playing at
 * a time.
 */
public class DiscoverVideo extends FrameLayout implements SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    // Player states; -1 is error, 0 is idle
    private static final class PlayState {
        static final int PREPARING = 1;
        static final int PLAYING = 2;
        static final int PAUSED = 3;
        static final int STOPPED = 4;
    }

    @BindView(R.id.video_view)
    IjkVideoView videoView;
    @BindView(R.id.app_video_loading)
    RelativeLayout appVideoLoading;
    @BindView(R.id.app_video_play)
    ImageView appVideoPlay;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.video_time_text)
    TextView videoTimeText;
    @BindView(R.id.app_video_fullscreen)
    ImageView appVideoFullscreen;
    @BindView(R.id.app_center_video_play)
    ImageView appCenterVideoPlay;
    @BindView(R.id.app_video_bottom_box)
    FrameLayout appVideoBottomBox;
    @BindView(R.id.default_display_layout)
    FrameLayout defaultDisplayLayout;
    @BindView(R.id.item_image)
    ImageView itemImage;
    @BindView(R.id.app_video_box)
    RelativeLayout appVideoBox;
    @BindView(R.id.video_play_image_layout)
    RelativeLayout videoPlayImageLayout;
    @BindView(R.id.discover_video_play_image)
    ImageView discoverVideoPlayImage;
    @BindView(R.id.video_top_layout)
    RelativeLayout videoTopLayout;
    @BindView(R.id.third_part_view)
    FrameLayout thirdPartView;
    @BindView(R.id.tv_slide_hint)
    TextView tvSlideHint;
    @BindView(R.id.video_progress_change_layout)
    LinearLayout progressChangeLayout;
    @BindView(R.id.video_progress_left)
    ImageView progressLeft;
    @BindView(R.id.video_progress_right)
    ImageView progressRight;
    @BindView(R.id.video_progress_change_time)
    TextView progressChangeTime;
    /**
     * Holds -1, 0 or one of the PlayState values. Only setState writes it, so it tells which
     * overlays are showing.
     */
    private int playState;
    /**
     * It must be set before the first play, because setState(PREPARING) calls into it, and the
     * full screen code gets the activity from it.
     */
    private ContentInfo playerHost;
    /**
     * The container the widget returns to when it leaves full screen or the small window.
     */
    private ViewGroup parentView;
    private String videoPath;
    /**
     * True once videoPath has been handed to the player; replays then only seek to 0. stop() and
     * a player error clear it so the next play loads the path again.
     */
    private boolean pathSet = false;
    /**
     * Called after the widget has already switched to STOPPED, so the listener sees the play image
     * back in place.
     */
    private IMediaPlayer.OnCompletionListener completionListener = null;
    /** When set, a tap on the play image goes here instead of playing in place. */
    private OnClickListener playImageClickListener = null;
    /** True while the widget shows in a small floating window, where taps do not toggle the bar. */
    private boolean isSmall = false;

    /**
     * Created without a looper argument, so it posts to the thread that builds the view. Both
     * tasks below run there and touch views.
     */
    private Handler handler = new Handler();
    public DiscoverVideo(Context context) {
        this(context, null);
    }

    public DiscoverVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playState = 0;
        inflate(context, R.layout.ui_discover_video, this);
        ButterKnife.bind(this, this);
        // loadLibrariesOnce loads the native player only on its first call, so building many
        // widgets does not reload it. The profiling begun on the next line is ended in stop().
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        // Built after bind because it wraps the bound itemImage and defaultDisplayLayout.
        thumbTarget = new ThumbTarget(itemImage, defaultDisplayLayout);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Hides the bar and halts the progress loop together, so the seek bar is not refreshed while
     * it cannot be seen.
     */
    private Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            appVideoBottomBox.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(progressTask);
        }
    };

    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            // Reschedules itself, so once posted it refreshes every second until hideControlsTask
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };
    private ThumbTarget thumbTarget;

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is
     * zero. For example, 3725000 gives 3725 s, that is 1 h, 2 min and 5 s, shown as 01:02:05,
     * while 65000 gives 01:05.
     */
    private String formatTime(long time) {
        int sec = (int) (time / 1000);
        int s = sec % 60;
        int m = sec / 60 % 60;
        int h = sec / 3600;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    /**
     * Stores the state, then shows only the overlays that belong to it; a value outside the switch
     * changes nothing but playState. Only PAUSED acts on the player itself, so callers start the
     * player before moving to PLAYING.
     */
    private void setState(int state) {
        this.playState = state;
        switch (playState) {
            // An error keeps the thumbnail and play image up so a tap can retry. onError has
            // cleared pathSet, so the retry loads the path again.
            case -1:
                videoTopLayout.setVisibility(INVISIBLE);
                defaultDisplayLayout.setVisibility(VISIBLE);
                videoPlayImageLayout.setVisibility(VISIBLE);
                break;
            case 0:
                videoTopLayout.setVisibility(INVISIBLE);
                appVideoLoading.setVisibility(INVISIBLE);
                appVideoBottomBox.setVisibility(INVISIBLE);
                defaultDisplayLayout.setVisibility(VISIBLE);
                videoPlayImageLayout.setVisibility(VISIBLE);
                break;
            case 1:
                // Registering here, on every PREPARING, is what stops another widget on the same
                // host.
                playerHost.setVideo(this);
                videoTopLayout.setVisibility(VISIBLE);
                defaultDisplayLayout.setVisibility(INVISIBLE);
                videoPlayImageLayout.setVisibility(INVISIBLE);
                appVideoLoading.setVisibility(VISIBLE);
                break;
            case 2:
                videoPlayImageLayout.setVisibility(INVISIBLE);
                videoTopLayout.setVisibility(VISIBLE);
                appVideoLoading.setVisibility(INVISIBLE);
                appVideoPlay.setImageResource(R.drawable.ic_play_pause);
                updateProgress();
                break;
            case 3:
                videoView.pause();
                appVideoPlay.setImageResource(R.drawable.ic_play_arrow);
                break;
            // Stopped brings back the thumbnail and play image and sets the bar button to the play
            // icon.
            case 4:
                videoTopLayout.setVisibility(INVISIBLE);
                defaultDisplayLayout.setVisibility(VISIBLE);
                videoPlayImageLayout.setVisibility(VISIBLE);
                appVideoPlay.setImageResource(R.drawable.ic_play_arrow);
                break;
        }
    }

    /**
     * Seek bar units are milliseconds: the max is the duration and the progress is the position. A
     * 90000 ms clip at 30000 ms reads 30000 of 90000 and 00:30/01:30.
     */
    private void updateProgress() {
        seekBar.setMax(videoView.getDuration());
        seekBar.setProgress(videoView.getCurrentPosition());
        videoTimeText.setText(formatTime(videoView.getCurrentPosition()) + "/" + formatTime(videoView.getDuration()));
    }

    /**
     * Removing the pending hide first restarts the three second countdown from this call, so
     * repeated taps keep the bar up. The progress loop starts at once instead of after a second.
     */
    private void showControls() {
        appVideoBottomBox.setVisibility(VISIBLE);
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3000);
        handler.post(progressTask);
    }

    /**
     * Clears pathSet first so that the next play hands the path to the released player again. The
     * idle state then brings back the thumbnail and play image.
     */
    public void stop() {
        pathSet = false;
        videoView.stopPlayback();
        videoView.release();
        setState(0);
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Also drops the thumbnail, which stop() keeps, and the path and play-image listener, so a
     * recycled row starts clean.
     */
    public void reset() {
        stop();
        itemImage.setImageDrawable(null);
        videoPath = null;
        playImageClickListener = null;
    }

    public void triggerPlay() {
        // Goes through the same click path as a tap, so a set playImageClickListener receives it
        // instead of playback starting.
        discoverVideoPlayImage.performClick();
    }

    /**
     * Bound by ButterKnife to the five listed ids. One handler serves them all and branches on the
     * view id.
     */
    @OnClick({R.id.video_top_layout, R.id.app_video_play, R.id.app_center_video_play, R.id.app_video_fullscreen, R.id.discover_video_play_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_center_video_play:
            case R.id.app_video_play:
                // The bar button and center button only switch between paused and playing. In
                // idle, preparing, stopped or error a tap does nothing.
                if (PlayState.PAUSED == playState) {
                    videoView.start();
                    setState(PlayState.PLAYING);
                } else if (PlayState.PLAYING == playState) {
                    setState(PlayState.PAUSED);
                }
                break;
            case R.id.app_video_fullscreen:
                // The current orientation decides the direction: already landscape means leave
                // full screen, and anything else means enter it.
                if (playerHost.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    exitFullScreen();
                } else {
                    // Entering full screen rotates the activity and moves the widget into
                    // root_layout, which is the container exitFullScreen later checks for.
                    playerHost.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    appVideoFullscreen.setImageResource(R.drawable.ic_fullscreen_exit);
                    // A view can have only one parent, so it is removed before being added to
                    // root_layout. That parent is parentView, or the small window.
                    ((ViewGroup) getParent()).removeView(this);
                    ((ViewGroup) playerHost.getActivity().findViewById(R.id.root_layout)).addView(this);
                    // A paused video shows the play image in its new place, so one tap on it
                    // resumes through the PAUSED branch below.
                    if (PlayState.PAUSED == playState) {
                        videoPlayImageLayout.setVisibility(VISIBLE);
                    }
                }
                break;
            case R.id.video_top_layout:
                // Taps on the video only toggle the bar while playing or paused and not small;
                // other states ignore them.
                if (!isSmall && (PlayState.PLAYING == playState || PlayState.PAUSED == playState)) {
                    if (appVideoBottomBox.isShown()) {
                        appVideoBottomBox.setVisibility(INVISIBLE);
                    } else {
                        showControls();
                    }
                }
                break;
            case R.id.discover_video_play_image:
                // Order matters: an outside listener overrides everything, then a paused video
                // resumes where it stopped, and only otherwise does playback start from the
                // beginning.
                if (playImageClickListener != null) {
                    playImageClickListener.onClick(view);
                } else if (PlayState.PAUSED == playState) {
                    videoView.start();
                    setState(PlayState.PLAYING);
                } else {
                    // With no path, nothing happens and the state stays as it was.
                    if (!TextUtils.isEmpty(videoPath)) {
                        setState(PlayState.PREPARING);
                        // The path goes to the player once per load. Later plays reuse it and only
                        // seek to the start; for example, after completion the state is STOPPED,
                        // and a tap gives PREPARING, then seekTo(0) and start.
                        if (!pathSet) {
                            pathSet = true;
                            videoView.setVideoPath(videoPath);
                        }
                        videoView.seekTo(0);
                        videoView.start();
                    }
                }
                break;
        }
    }

    /**
     * Callers also use it to make sure full screen is left, so the widget moves back only when it
     * is in root_layout.
     */
    public void exitFullScreen() {
        // Orientation and icon are reset before the parent check, so calling this outside full
        // screen only resets them.
        playerHost.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appVideoFullscreen.setImageResource(R.drawable.ic_fullscreen);
        ViewGroup rootLayout = (ViewGroup) playerHost.getActivity().findViewById(R.id.root_layout);
        if (getParent() != rootLayout) {
            return;
        }
        rootLayout.removeView(this);
        // parentView comes from setParent, and the widget is added at the end of its children.
        parentView.addView(this);
        if (PlayState.PAUSED == playState) {
            videoPlayImageLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The state switch comes first so the overlays are back before the outside listener runs.
        setState(PlayState.STOPPED);
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Clearing pathSet makes the next tap load the path again. Returning true tells the player
        // the error was handled.
        pathSet = false;
        setState(-1);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Buffering start shows the loading view through PREPARING, while buffering end and the
        // first rendered frame both mean PLAYING. Re-entering PREPARING passes this same widget to
        // the host, which does not stop it.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setState(PlayState.PREPARING);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                setState(PlayState.PLAYING);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                setState(PlayState.PLAYING);
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags seek. updateProgress moves the bar every second with fromUser false, and that
        // must not seek the player to where it already is.
        if (fromUser) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Glide target that puts the loaded thumbnail into itemImage and hides the placeholder layout
     * once an image arrives. While the load is pending, the placeholder stays visible.
     */
    private class ThumbTarget extends GlideDrawableImageViewTarget {

        private View placeholder;

        public ThumbTarget(ImageView view, View placeholder) {
            super(view);
            this.placeholder = placeholder;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            super.onResourceReady(resource, animation);
            if (resource != null) {
                view.setImageDrawable(resource);
                placeholder.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Call this before the first play or full screen tap.
     */
    public void setContentInfo(ContentInfo playerHost) {
        this.playerHost = playerHost;
    }

    public void setEnableFullScreen(boolean isEnabled) {
        appVideoFullscreen.setEnabled(isEnabled);
    }

    public void setParent(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * Loads through thumbTarget, so the placeholder hides only once the image is ready. The size
     * passed is 250 dp converted to pixels.
     */
    public void setVideoThumb(String path) {
        AppUiUtils.loadImage(getContext(), thumbTarget, path, DisplayUtils.dpToPx(250.0F));
    }

    /**
     * -1 error, 0 idle, 1 preparing, 2 playing, 3 paused, 4 stopped.
     */
    public int getStatus() {
        return playState;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    /**
     * Moves the widget into the given small floating window, under its other children, or with
     * null back into its parent. Playback goes on in either place.
     */
    public void setSmallVideoParent(ViewGroup smallVideoParent) {
        ((ViewGroup) getParent()).removeView(this);
        if (smallVideoParent != null) {
            smallVideoParent.addView(this, 0);
        } else {
            parentView.addView(this);
        }
        setIsSmall(smallVideoParent != null);
    }

    /**
     * A small widget hides the control bar; the window it sits in takes the taps.
     */
    public void setIsSmall(boolean isSmall) {
        this.isSmall = isSmall;
        if (isSmall) {
            appVideoBottomBox.setVisibility(INVISIBLE);
        }
    }

    /**
     * With false the screen stays on while the widget is shown.
     */
    public void setAutoScreenOff(boolean autoScreenOff) {
        setKeepScreenOn(!autoScreenOff);
    }

    /**
     * Adds a view, such as the item's author info, to the third-party layer over the video.
     */
    public void addTopView(View view) {
        thirdPartView.addView(view);
    }

    public void setPlayImageClickListener(OnClickListener playImageClickListener) {
        this.playImageClickListener = playImageClickListener;
    }

    /**
     * Shared by the widgets of one screen. It holds the activity used for orientation and
     * root_layout lookups, and the one widget allowed to play.
     */
    public static class ContentInfo {

        private Activity activity;

        private DiscoverVideo video;

        public DiscoverVideo getVideo() {
            return video;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setVideo(DiscoverVideo video) {
            // A different widget, or null, stops the current one first. The same widget
            // registering again, as on buffering start, keeps playing.
            if (this.video != null && !this.video.equals(video)) {
                this.video.stop();
            }
            this.video = video;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
