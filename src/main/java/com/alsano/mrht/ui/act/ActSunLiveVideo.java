/*
 * Plays a live stream or a recorded video described by a SunLiveInfoItem in the "video_info"
 * extra, using IjkVideoView. onCreate binds the views and calls onLoadViews, which finishes
 * without the extra; otherwise onBeforeInit picks the URL by type (1 live, 2 video) and fills in
 * author info, and onInitData registers the listeners. Playback is tracked as an int playState
 * changed only through setPlayState, which also sets the button icon, wake lock and progress
 * polling. onResume starts or resumes play after 300 ms; completion shows a dialog whose dismissal
 * closes the screen.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.SunLiveInfoItem;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.player.IjkVideoView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ActSunLiveVideo extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    @BindView(R.id.video_view)
    IjkVideoView videoView;

    @BindView(R.id.author_image)
    ImageView authorImage;

    @BindView(R.id.author_summary)
    TextView authorSummary;

    @BindView(R.id.author_name)
    TextView authorName;

    @BindView(R.id.time_text)
    TextView timeText;

    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.play_btn)
    ImageView playBtn;

    @BindView(R.id.share_btn)
    ImageView shareBtn;

    @BindView(R.id.close_btn)
    ImageView closeBtn;

    @BindView(R.id.video_type)
    TextView videoType;

    @BindView(R.id.play_control_layout)
    RelativeLayout playControlLayout;

    private SunLiveInfoItem liveInfo;

    private String videoUrl;

    /**
     * Starts at 0, idle, so the first toggle loads videoUrl and starts from the beginning.
     */
    private int playState = 0;

    private static final int MSG_TOGGLE_PLAY = 0;
    private static final int MSG_RELEASE_WAKE_LOCK = 1;

    /**
     * Created during field setup, so it runs on the thread that builds the activity; finish
     * removes every pending message and callback from it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_TOGGLE_PLAY:
                    togglePlay();
                    break;
                case MSG_RELEASE_WAKE_LOCK:
                    releaseWakeLock();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Re-posts itself every 1000 ms only while the view is playing; once it sees playback stopped
     * it ends, so entering state 2 has to post it again.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                updateProgress();
                handler.postDelayed(this, 2 * 500);
            }
        }
    };

    /**
     * Paused (3) resumes, playing (2) pauses, and any other state with a non-empty URL sets the
     * path and starts again from buffering (1); with no URL a non-paused, non-playing state does
     * nothing.
     */
    private void togglePlay() {
        if (playState == 3) {
            videoView.start();
            setPlayState(2);
        } else if (playState == 2) {
            setPlayState(3);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            setPlayState(1);
            videoView.setVideoPath(videoUrl);
            videoView.start();
        }
    }

    private void updateProgress() {
        // The seek bar's range is the duration in the same units as getCurrentPosition, so a
        // user's progress value can be passed to seekTo unchanged.
        seekBar.setMax(videoView.getDuration());
        seekBar.setProgress(videoView.getCurrentPosition());
        timeText.setText(AppUiUtils.formatDuration(videoView.getCurrentPosition()) + "/" + AppUiUtils.formatDuration(videoView.getDuration()));
    }

    /**
     * setPlayState(0) stops playback and drops the wake lock after the release; native profiling,
     * begun in onBeforeInit, is ended last.
     */
    private void releasePlayer() {
        videoView.release();
        setPlayState(0);
        IjkMediaPlayer.native_profileEnd();
    }

    // Play states: -1 error, 0 idle, 1 buffering, 2 playing, 3 paused, 4 completed
    private void setPlayState(int status) {
        Logger.debug(TAG, "status:" + status);
        playState = status;
        switch (playState) {
            case 0:
                playBtn.setImageResource(R.drawable.taiyang_live_play_btn);
                videoView.stopPlayback();
                releaseWakeLock();
                break;
            case 4:
                videoView.stopPlayback();
                playBtn.setImageResource(R.drawable.taiyang_live_play_btn);
                String title = "播放结束";
                String content = "播放结束，去看看其它的吧";
                // Only a live item (type 1) gets the live wording and posts EventMessage(27).
                if (1 == liveInfo.type) {
                    title = "直播结束";
                    content = "直播结束，去看看其它的吧";
                    EventBusHolder.getEventBus().post(new EventMessage(27));
                }
                CustomInfoDialog customInfoDialog = new CustomInfoDialog(this);
                customInfoDialog.setEmojiResource(R.drawable.nanner_tanchuang_shanchujingshi);
                customInfoDialog.setTitleText(title);
                customInfoDialog.setSummary(content);
                customInfoDialog.setConfirmText(R.string.dialog_confirm);
                // Dismissing the dialog finishes the screen; finish also removes the delayed
                // wake-lock message, but releasePlayer there releases the wake lock anyway.
                customInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                customInfoDialog.show();
                handler.sendEmptyMessageDelayed(MSG_RELEASE_WAKE_LOCK, 1500L);
                break;
            case 2:
                bottomLayout.setVisibility(View.VISIBLE);
                handler.post(progressTask);
                playBtn.setImageResource(R.drawable.taiyang_live_pause_btn);
                acquireWakeLock();
                break;
            case 3:
                videoView.pause();
                playBtn.setImageResource(R.drawable.taiyang_live_play_btn);
                releaseWakeLock();
                break;
            case -1:
                ToastUtils.showToast("播放出错，请重试", Toast.LENGTH_LONG);
                playBtn.setImageResource(R.drawable.taiyang_live_play_btn);
                releasePlayer();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is shown without user_info. Type 1 fills from live_info and type 2 from video_info;
     * the copy text is set and the dialog shown even when that info is null, leaving title,
     * content, image and URL unset.
     */
    private void showShareDialog() {
        if (null != liveInfo.user_info) {
            ShareDialog shareDialog = new ShareDialog(this);
            if (1 == liveInfo.type) {
                if (null != liveInfo.live_info) {
                    shareDialog.setShareTitle("#" + liveInfo.user_info.nick_name + "#正在火热直播哦～");
                    shareDialog.setShareContent(liveInfo.live_info.title);
                    shareDialog.processImageUrl(liveInfo.user_info.portrait_url);
                    shareDialog.setShareUrl(liveInfo.live_info.share_url);
                }
            } else if (2 == liveInfo.type) {
                if (null != liveInfo.video_info) {
                    shareDialog.setShareTitle("#" + liveInfo.video_info.title + "#");
                    shareDialog.setShareContent("#" + liveInfo.user_info.nick_name + "#最新视频为何引爆全民关注，快来一看究竟～");
                    shareDialog.processImageUrl(liveInfo.user_info.portrait_url);
                    shareDialog.setShareUrl(liveInfo.video_info.share_url);
                }
            }
            shareDialog.setCopyButtonText("复制直播房间地址");
            shareDialog.showDialog();
        }
    }

    /**
     * Reads liveInfo, so it must run after onLoadViews has set it. The ijk libraries are loaded
     * once and native profiling begins here. Videos show the seek controls and type label; live
     * items with orientation 3 force landscape. The avatar is loaded at 80 dp.
     */
    @Override
    protected void onBeforeInit() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        if (2 == liveInfo.type) {
            playControlLayout.setVisibility(View.VISIBLE);
            videoType.setVisibility(View.VISIBLE);
            if (null != liveInfo.video_info) {
                videoUrl = liveInfo.video_info.video_url;
            }
        } else if (1 == liveInfo.type) {
            if (null != liveInfo.live_info) {
                videoUrl = liveInfo.live_info.live_url;
                if (3 == liveInfo.live_info.orientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        if (null != liveInfo.user_info) {
            AppUiUtils.loadImage(this, authorImage, liveInfo.user_info.portrait_url, DisplayUtils.dpToPx(80.0F), -1);
            AppUiUtils.setEllipsizedText(authorName, liveInfo.user_info.nick_name);
            AppUiUtils.setEllipsizedText(authorSummary, liveInfo.user_info.cert_info);
        }
    }

    /**
     * The activity itself receives completion, error, info and seek bar callbacks.
     */
    @Override
    protected void onInitData() {
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Without the extra the screen finishes at once and no player setup runs; otherwise setup and
     * listeners follow.
     */
    @Override
    protected void onLoadViews() {
        liveInfo = (SunLiveInfoItem) getIntent().getSerializableExtra("video_info");
        if (null == liveInfo) {
            finish();
        } else {
            onBeforeInit();
            onInitData();
        }
    }

    /**
     * Pending toggles, progress updates and wake-lock messages are removed before the player is
     * released, so none of them runs on a released player.
     */
    @Override
    public void finish() {
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.finish();
    }

    @OnClick(value = {R.id.close_btn, R.id.play_btn, R.id.share_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.play_btn:
                togglePlay();
                break;
            case R.id.share_btn:
                showShareDialog();
                break;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        setPlayState(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sun_live_video);
        ButterKnife.bind(this);
        onLoadViews();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        setPlayState(-1);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setPlayState(1);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(2);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                setPlayState(2);
                break;
        }
        return false;
    }

    /**
     * A live stream is released entirely and restarts from its URL on resume; a video playing or
     * buffering is only paused, so resume continues where it stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (1 == liveInfo.type) {
            releasePlayer();
        } else if (playState == 2 || playState == 1) {
            setPlayState(3);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(MSG_TOGGLE_PLAY, 300);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
