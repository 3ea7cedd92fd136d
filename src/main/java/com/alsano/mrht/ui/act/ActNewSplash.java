/*
 * Shows a full-screen launch screen with a countdown, then opens the main or guide screen.
 * onCreate sets immersive window flags and binds views. It then runs onBeforeInit, which fixes the
 * content height from the screen width, and onInitViews, which starts background tasks, login and
 * push registration and queues handler message 1 after 500 ms. Message 1 picks a stored downloaded
 * image, GIF or video, or else the bundled default, and starts the message-0 countdown that ends
 * by posting skipToMainRunnable. The finishing flag, set in finish(), turns any later handler
 * message into a no-op.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.LoadingConfig;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.task.ConfigListTask;
import com.alsano.mrht.task.LoadingConfigTask;
import com.alsano.mrht.task.LoginTask;
import com.alsano.mrht.ui.player.IjkVideoView;
import com.bramezo.sdk.app.AppManager;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.ThreadPoolUtil;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ActNewSplash extends BaseActivity {
    @BindView(R.id.time_text) TextView timeText;
    @BindView(R.id.content_layout) FrameLayout contentLayout;
    @BindView(R.id.dispaly_content) FrameLayout dispalyContent;
    @BindView(R.id.video_view) IjkVideoView videoView;
    @BindView(R.id.image_view) GifImageView imageView;
    @BindView(R.id.placeholder) FrameLayout placeHolder;

    /**
     * Countdown length in milliseconds; replaced by the stored config's keepTime when a downloaded
     * splash is shown, and lowered by 1000 on each tick.
     */
    private long remainingTime = 3 * 1000;
    /**
     * Set by finish() so messages still queued in handler do nothing after the screen has closed.
     */
    private boolean finishing;
    /**
     * Non-null only while a downloaded splash is shown; onClick checks it to decide whether
     * tapping the content opens a target page.
     */
    private LoadingConfig loadingConfig = null;

    // what 0: countdown tick, what 1: load the splash content from the stored config
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are not removed from the queue on finish, so this check is what stops them
            // from acting afterwards.
            if (finishing) {
                return;
            }

            switch (msg.what) {
                case 0: {
                    // With the default 3000 the text shows 3, 2, 1 one second apart, then 0, and
                    // the jump follows 100 ms later. Integer division means a keepTime of 2500
                    // shows 2, 1, 0 and then the final 0 from the else branch.
                    if (remainingTime > 0) {
                        if (!timeText.isShown()) {
                            timeText.setVisibility(View.VISIBLE);
                        }

                        timeText.setText(getString(R.string.daoji_time, remainingTime / 1000));
                        remainingTime -= 1000;
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        timeText.setText(getString(R.string.daoji_time, 0));
                        postDelayed(skipToMainRunnable, 100);
                    }
                }
                break;

                case 1: {
                    // The config JSON is kept in preferences under CONFIG_LOADING; an empty value
                    // means no downloaded splash is known.
                    String configText = PrefsStore.getInstance().getString("CONFIG_LOADING");

                    if (TextUtils.isEmpty(configText)) {
                        showDefaultSplash();
                    } else {

                        LoadingConfig configItem = null;
                        // A malformed stored value is logged and treated like a missing one, so
                        // the default splash is shown.
                        try {
                            configItem = JSON.parseObject(configText, LoadingConfig.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The config is used only when the file getLoadingFile derives from its
                        // url already exists on local storage.
                        if (configItem != null && LoadingConfigTask.getLoadingFile(configItem.url).exists()) {
                            loadingConfig = configItem;
                            remainingTime = loadingConfig.keepTime;

                            showDownloadedSplash();
                        } else {
                            showDefaultSplash();
                        }
                    }

                    // The countdown starts whichever splash was chosen.
                    handler.sendEmptyMessage(0);

                    // The tag keeps a second LoadingConfigTask from being started while one with
                    // the same tag is still registered.
                    if (!TaskExecutor.hasTag("Loading_Config_Task")) {
                        TaskExecutor.execute(new LoadingConfigTask(), null, 0, "Loading_Config_Task");
                    }
                }
                break;
            }
        }
    };

    private Runnable skipToMainRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes to the guide screen only on a first launch with a valid stored login, otherwise
            // to the main screen. The launching intent's data URI is passed on so the next screen
            // receives it.
            Intent intent = new Intent(ActNewSplash.this, ActMain.class);
            boolean first = DisplayUtils.isFirstLaunch();
            if (first && UserSession.hasValidLogin()) {
                intent = new Intent(ActNewSplash.this, ActGuide.class);
            }
            intent.setData(getIntent().getData());
            startActivity(intent);
            overridePendingTransition(R.anim.right_enter_no_alpha, R.anim.left_out_no_alpha);
            finish();
        }
    };

    private void showDefaultSplash() {
        // The default is an image (type 0) from a bundled drawable, with no path.
        View splashView = createSplashView(0, R.drawable.default_loading_bg);

        if (splashView != null) {
            showSplashView(splashView);
        }
    }

    private void showDownloadedSplash() {
        // Uses the downloaded local file and the config's type to choose between image and video
        // display.
        String downloadedFile = LoadingConfigTask.getLoadingFile(loadingConfig.url).getAbsolutePath();
        View splashView = createSplashView(loadingConfig.type, downloadedFile);

        if (null != splashView) {
            showSplashView(splashView);
        }
    }

    private void fadePlaceHolder() {
        // Fades the placeholder from full to 20% opacity over 500 ms, then sets it GONE when the
        // animation ends so the playing video is fully visible.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                placeHolder.setVisibility(View.GONE);
            }
        });
        placeHolder.setAnimation(animation);
    }

    /**
     * Runs on a pool thread from onInitViews; a failure while clearing temporary images is only
     * logged, so startup continues.
     */
    static void initApp() {
        try {
            AppUiUtils.clearTempImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both overloads pass null for the unused argument; the three-argument form treats an empty
     * path as a request for the resource.
     */
    private View createSplashView(int type, Integer resid) {
        return createSplashView(type, null, resid);
    }

    private View createSplashView(int type, String path) {
        return createSplashView(type, path, null);
    }

    // type 0: image or gif, type 1: video
    private View createSplashView(int type, String path, Integer resid) {
        // Configures the bound image or video view in place; type values other than 0 and 1 change
        // nothing.
        switch (type) {
            case 0: {
                videoView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(path)) {
                    if (resid != null) {
                        imageView.setImageResource(resid);
                    }
                } else {
                    // The file is first decoded as a GIF. If that throws IOException, such as for
                    // a still image, the path goes to the general image loader instead.
                    GifDrawable gifFromFile;
                    try {
                        gifFromFile = new GifDrawable(path);
                        imageView.setImageDrawable(gifFromFile);
                    } catch (IOException e) {
                        Logger.debug(TAG, e.getMessage());

                        AppUiUtils.loadImage(this, imageView, path);
                    }
                }

                // An image is ready at once, so the placeholder is hidden without a fade.
                placeHolder.setVisibility(View.GONE);
            }
            break;
            case 1: {
                // The ijkplayer native libraries must be loaded before the video view plays; the
                // profiling begun here is ended in finish().
                IjkMediaPlayer.loadLibrariesOnce(null);
                IjkMediaPlayer.native_profileBegin("libijkplayer.so");

                imageView.setVisibility(View.GONE);
                videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        mp.getVideoWidth();
                        final int videoW = mp.getVideoWidth();
                        final int videoH = mp.getVideoHeight();

                        // Keeps the video's aspect ratio at full screen width: a 1280x720 video on
                        // a 1080-pixel-wide screen gives 720*1080/1280 = 607. Zero dimensions skip
                        // the resize, leaving the height set in onBeforeInit.
                        if (videoW > 0 && videoH > 0) {
                            int dstH = videoH * DisplayUtils.screenWidth / (videoW);
                            setContentHeight(dstH);
                        }

                        // Playback starts only once the player is prepared, and the placeholder
                        // fades at that point, covering the view until then.
                        videoView.start();

                        fadePlaceHolder();
                    }
                });
                videoView.setVideoPath(path);
            }
            break;
        }

        return null;
    }

    private void setContentHeight(int height) {
        // Skips setting layout params when the height is unchanged, avoiding a needless relayout.
        if (height != contentLayout.getHeight()) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = height;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    private void showSplashView(View view) {
        if (null != view) {
            dispalyContent.removeAllViews();
            dispalyContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return 0;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();

        // Screen size must be measured before DisplayUtils.screenWidth is read here and in the
        // video resize. The content uses a 750:1150 width-to-height ratio, so a 1080-wide screen
        // gives 1080*1150/750 = 1656 pixels.
        DisplayUtils.initScreenSize(this);
        int dstH = (DisplayUtils.screenWidth * 1150) / 750;
        setContentHeight(dstH);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        finishing = false;

        // Starts the config list task and runs image cleanup off the main thread. A login task
        // runs only when no stored login exists or the stored one fails validation.
        TaskExecutor.execute(new ConfigListTask());
        ThreadPoolUtil.execute(ActNewSplash::initApp);

        UserLogin login = UserSession.loadLogin(true);

        if (login == null || !UserSession.validateLogin(login)) {
            TaskExecutor.execute(new LoginTask());
        }

        // one retry if saving the installation fails
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // On success the push link is synced. After a second failure nothing more is
                // tried, and the push link stays unsynced for this launch.
                if (e == null) {
                    Logger.debug(TAG, "启动绑定avos");
                    UserSession.syncPushLink();
                } else {
                    AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                Logger.debug(TAG, "启动绑定avos");
                                UserSession.syncPushLink();
                            }
                        }
                    });
                }
            }
        });
        // Sets ActMain as the default activity for push notifications.
        PushService.setDefaultPushCallback(this, ActMain.class);
        // Message 1 picks the splash content and starts the countdown 500 ms from now.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void finish() {
        // Set first so pending handler messages become no-ops. The player is released only when
        // the video view is showing, which pairs native_profileEnd with the video path's
        // native_profileBegin.
        finishing = true;
        if (videoView.isShown()) {
            videoView.release();
            IjkMediaPlayer.native_profileEnd();
        }

        // Removing the runnable keeps a pending jump from starting the next screen a second time.
        handler.removeCallbacks(skipToMainRunnable);
        super.finish();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the web page opened by tapping a downloaded splash. Whatever its
        // result, returning from it continues to the next screen.
        if (100 == requestCode) {
            handler.post(skipToMainRunnable);
        }
    }

    @OnClick({R.id.content_layout, R.id.time_text})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                // Only a downloaded splash has a target page. The countdown and any pending jump
                // are cancelled so the next screen does not open over the web page;
                // onActivityResult opens it on return.
                if (null != loadingConfig) {
                    handler.removeMessages(0);
                    handler.removeCallbacks(skipToMainRunnable);

                    Intent intent = new Intent(this, ActWebView.class);
                    intent.putExtra("NAME", "海苔君");
                    intent.putExtra("URL", loadingConfig.target);
                    intent.putExtra("showClose", true);
                    intent.putExtra("showShare", true);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.time_text:
                // Tapping the countdown skips the remaining ticks and navigates at once.
                handler.removeMessages(0);
                handler.post(skipToMainRunnable);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        setContentView(R.layout.activity_new_splash);

        // Views must be bound before onBeforeInit and onInitViews, which use contentLayout and the
        // other bound views.
        ButterKnife.bind(this);

        onBeforeInit();
        onInitViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back, not its auto-repeats, acts: it cancels requests tagged
        // with pageUrl and exits the whole app instead of finishing just this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            RequestManager.getInstance().cancel((Object) pageUrl);
            AppManager.getInstance().exitApp();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
