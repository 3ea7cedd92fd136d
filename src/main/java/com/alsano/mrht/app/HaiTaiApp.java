/*
 * Application startup runs in `onCreate`, in this order: SDK context, crash handler, activity
 * list, player, TuSdk, Unicorn, recorder authorization, analytics channel and broadcast receivers.
 * Recorder setup is deferred, because `startAuth` reports back to this class. Only `onAuthComplte`
 * stores the returned string and then configures the session through `initQupai`. The channel
 * value is looked up once and cached in preferences. `onTerminate` unregisters the receiver and
 * exits through `AppManager`.
 */
package com.alsano.mrht.app;

import android.content.IntentFilter;
import android.hardware.Camera;
import android.support.multidex.MultiDexApplication;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.config.UniqueId;
import com.alsano.mrht.receiver.CustomReceiver;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActCategoryList;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActThemeHistoryList;
import com.alsano.mrht.ui.act.ActThemeTogether;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActVideoList;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.player.PlayerHelper;
import com.duanqu.qupai.auth.AuthService;
import com.duanqu.qupai.auth.QupaiAuthListener;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.app.AppManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.util.AppUiUtils;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdk;

public class HaiTaiApp extends MultiDexApplication implements QupaiAuthListener {
    /**
     * One receiver instance is registered under both filters in `onCreate`, and the single
     * `unregisterReceiver` call in `onTerminate` removes both registrations.
     */
    private CustomReceiver customReceiver = new CustomReceiver();

    /**
     * Called only from `onAuthComplte`, so the recording service is configured only after a
     * successful authorization.
     */
    private void initQupai() {
        QupaiService qupaiService = QupaiManager.getQupaiService(this);
        //设置编辑界面的按钮相关信息
        UISettings mUISettings = new UISettings() {
            @Override
            public boolean hasEditor() {
                return true;
            }

            @Override
            public boolean hasGuide() {
                return true;
            }

            @Override
            public boolean hasImporter() {
                // Importer availability is left to the `UISettings` default, while the other three
                // switches are forced on.
                return super.hasImporter();
            }

            @Override
            public boolean hasSkinBeautifer() {
                return true;
            }
        };
        //设置导出视频码率、导出视频的编码格式、以及支持mp4格式的faststart
        MovieExportOptions divideTimeExportOption = new MovieExportOptions
                .Builder()
                .setVideoBitrate(2000000)
                .configureMuxer("movflags", "+faststart")
                .build();
        ProjectOptions mProjectOptions = new ProjectOptions.Builder()
                .setVideoSize(480, 480)
                .setVideoFrameRate(30)       //设置合成视频的帧率
                .setDurationRange(5, 90)     //设置录制总时长 单位:秒
                .get();
        ThumbnailExportOptions thumbnailExportOptions = new ThumbnailExportOptions.Builder().setCount(10).get();


        // The session starts on the back camera with skin beautification on at level 50. It uses
        // an asset watermark at position 1, the 2,000,000 bit/s export with mp4 faststart, and 10
        // thumbnails.
        qupaiService.initRecord(new VideoSessionCreateInfo.Builder()
                .setWaterMarkPath("assets://Qupai/watermark/wenzhang_shipin_shuiyin.png")
                .setWaterMarkPosition(1)
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setBeautyProgress(50)
                .setBeautySkinOn(true)
                .setMovieExportOptions(divideTimeExportOption)
                .setThumbnailExportOptions(thumbnailExportOptions)
                .build(), mProjectOptions, mUISettings);

        // Music tracks are registered after `initRecord`, with consecutive indexes 0 through 5,
        // each pointing at an asset path under `Qupai/music`.
        qupaiService.addMusic(0, "Athena", "assets://Qupai/music/Athena");
        qupaiService.addMusic(1, "Box Clever", "assets://Qupai/music/Box Clever");
        qupaiService.addMusic(2, "Byebye love", "assets://Qupai/music/Byebye love");
        qupaiService.addMusic(3, "chuangfeng", "assets://Qupai/music/chuangfeng");
        qupaiService.addMusic(4, "Early days", "assets://Qupai/music/Early days");
        qupaiService.addMusic(5, "Faraway", "assets://Qupai/music/Faraway");
    }

    @Override
    public void onAuthComplte(int i, String s) {
        Logger.debug("HaiTaiApp", "onAuthComplte:" + i + ",message:" + s);
        PrefsStore.getInstance().putString("QUPAI_ACCESSTOKEN", s);
        try {
            initQupai();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onAuthError(int i, String s) {
        // An authorization error is only logged, so `initQupai` does not run.
        Logger.debug("HaiTaiApp", "ErrorCode:" + i + ",message:" + s);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册App异常崩溃处理器
        AppContext.init(this);
        CrashHandler.getInstance().init(this);
        // The double-brace list is an anonymous `ArrayList` subclass filled in its initializer,
        // and it hands these eight activity classes to `AppManager`.
        AppManager.getInstance().setActivityClasses(new ArrayList<Class>() {
            {
                add(ActArticleDetail.class);
                add(ActGoodsDetail.class);
                add(ActUserHomePage.class);
                add(ActCategoryList.class);
                add(ActThemeTogether.class);
                add(ActThemeHistoryList.class);
                add(ActVideoList.class);
                add(ActWebView.class);
            }
        });

        PlayerHelper playerHelper = new PlayerHelper(this);
        playerHelper.init(true);

        TuSdk.init(this, "YOUR_TUSDK_APP_KEY");
        TuSdk.enableDebugLog(false);

        // `UserSession.updateUnicornInfo` later reapplies the same two `AppUiUtils` builders used
        // here.
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY",
                AppUiUtils.buildQiYuOptions(), new GlideImageLoader(this));
        Unicorn.setUserInfo(AppUiUtils.buildQiYuUserInfo());

        AuthService service = AuthService.getInstance();
        // The listener is set before `startAuth`, so the outcome reaches `onAuthComplte` or
        // `onAuthError`.
        service.setQupaiAuthListener(this);
        service.startAuth(this, "YOUR_QUPAI_APP_KEY", "YOUR_QUPAI_APP_SECRET", UniqueId.uuid);

        // `getMetaData` is consulted only while the stored `CHANNEL_VALUE` is empty. Once a
        // non-empty value is stored, later launches reuse it, and a changed meta-data value has no
        // effect until that preference is cleared.
        String channelValue = PrefsStore.getInstance().getString("CHANNEL_VALUE");
        if (StringUtils.isEmpty(channelValue)) {
            channelValue = DisplayUtils.getMetaData(this, "leancloudTemp");
            PrefsStore.getInstance().putString("CHANNEL_VALUE", channelValue);
        }

        HaiTaiAnalytics.setAppChannel(channelValue);
        Logger.level = 1;
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        HaiTaiAnalytics.enableCrashReport(this.getApplicationContext(), true);
        // 启动统计分析服务
        HaiTaiAnalytics.setAnalyticsEnabled(true);
        // The push and update actions get the highest possible priority, which ranks this receiver
        // first for ordered broadcasts.
        IntentFilter intent1 = new IntentFilter();
        intent1.addAction("mrht.PUSH");
        intent1.addAction("com.avos.UPDATE_STATUS");
        intent1.setPriority(Integer.MAX_VALUE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bramezo.sdk.action.DATA_ERROR_STATUS");
        intentFilter.addCategory(getPackageName());

        registerReceiver(customReceiver, intent1);
        registerReceiver(customReceiver, intentFilter);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug("HaiTaiApp", "app onLowMemory");
        AppContext.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.debug("HaiTaiApp", "app onTerminate");
        unregisterReceiver(customReceiver);
        AppManager.getInstance().exitApp();
        AppContext.onTerminate();
    }
}
