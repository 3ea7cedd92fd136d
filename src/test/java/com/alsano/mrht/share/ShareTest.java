/*
 * Checks the share dialog of several screens through the ShareSDK library, which keeps each share
 * it makes in a list. A test installs the client package a platform needs, logs in, opens a screen
 * and taps its share button; shareTo then finds the open dialog, taps the platform and returns the
 * share entry that tap added. The server's share log is counted before and after, to tell which
 * shares the app reports to the server: in these tests an article share is, while the settings,
 * topic and user page shares are not.
 */
package com.alsano.mrht.share;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActMySetting;
import com.alsano.mrht.ui.act.ActThemeTogether;
import com.alsano.mrht.ui.act.ActUserHomePage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a page through the share dialog, and the share of an article logged with the server. */
public class ShareTest extends AppTest {

    @Before
    public void nothingSharedYet() {
        // Clears the shares recorded by earlier tests, so each test starts from an empty list.
        ShareSDK.reset();
    }


    /** A client app on the device, as the dialog looks for QQ's and WeChat's before sharing to them. */
    private static void install(String packageName) {
        // A minimal package record; the shadow package manager then answers queries for this
        // package name as if the app were installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "8.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps a platform in the share dialog that the screen has just opened; answers the share made. */
    private static HashMap<String, Object> shareTo(int platform) {
        Dialog dialog = null;
        // Every shown dialog is scanned and the last showing one that holds the platform button
        // wins, so an older dialog left showing is not picked over the newest.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(platform) != null) {
                dialog = shown;
            }
        }
        assertNotNull("share dialog", dialog);
        // The count before the tap is both the wait condition and the index of the new share: with
        // 2 shares already recorded, the new one is at index 2.
        int before = ShareSDK.getShares().size();
        click(dialog.findViewById(platform));
        await("shared", () -> ShareSDK.getShares().size() > before);
        // Tapping a platform must also close the dialog.
        assertFalse(dialog.isShowing());
        return ShareSDK.getShares().get(before);
    }

    @Test
    public void anArticleSharedToQQIsLoggedAsAShare() {
        install("com.tencent.mobileqq");
        logInSeeded("13800000001");
        ActArticleDetail article = launch(ActArticleDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActArticleDetail.class).putExtra("id", 1L));
        await("article", () -> article.findViewById(R.id.loading_img).getVisibility() == View.GONE);
        // The server's share log count before sharing; the new log entry is expected at this
        // index.
        int logged = server.shares().size();
        click(article.findViewById(R.id.share_btn));
        HashMap<String, Object> share = shareTo(R.id.share_qq);
        assertEquals("QQ", share.get("platform"));
        assertEquals("冬季护肤指南", share.get("title"));
        assertEquals("换季护肤的五个小技巧", share.get("text"));
        // The web address is detailWebUrl with the article id appended, here 1.
        assertEquals(ApiConfig.detailWebUrl + 1, share.get("url"));
        // Only the start is compared, so anything appended to the image address still passes.
        assertTrue(String.valueOf(share.get("imageUrl")).startsWith("http://img.api.example/seed/guide1.png"));

        await("share logged", () -> server.shares().size() > logged);
        JSONObject log = server.shares().get(logged);
        assertEquals(1L, log.getLongValue("userId"));
        assertEquals(1L, log.getLongValue("articleId"));
        // Article type 0 is what the app reports for this guide article.
        assertEquals(0, log.getIntValue("articleType"));
        assertEquals("分享成功", latestToast());
    }

    @Test
    public void theSettingTopicAndUserScreensShareTheirPagesUnlogged() {
        // Only the WeChat client is installed; the Moments and WeChat shares below use it, and the
        // Weibo share goes through without an installed client.
        install("com.tencent.mm");
        logInSeeded("13800000001");
        int logged = server.shares().size();

        ActMySetting setting = launch(ActMySetting.class);
        click(setting.findViewById(R.id.setting_share));
        HashMap<String, Object> app = shareTo(R.id.share_weibo);
        assertEquals("SinaWeibo", app.get("platform"));
        assertEquals("生活源于发现，分享世间一切好物", app.get("text"));

        ActThemeTogether topic = launch(ActThemeTogether.class,
                new Intent(RuntimeEnvironment.getApplication(), ActThemeTogether.class).putExtra("activityId", 1L));
        await("topic", () -> texts(topic).contains("晒出你的冬日好物"));
        click(topic.findViewById(R.id.share_btn));
        HashMap<String, Object> moments = shareTo(R.id.share_pyq);
        assertEquals("WechatMoments", moments.get("platform"));
        assertEquals("晒出你的冬日好物", moments.get("title"));
        assertEquals(ApiConfig.topicWebUrl + 1, moments.get("url"));

        ActUserHomePage user = launch(ActUserHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActUserHomePage.class).putExtra("id", 2L).putExtra("nickName", "小美"));
        await("user page", () -> texts(user).contains("小美的主页链接"));
        click(user.findViewById(R.id.right_title));
        HashMap<String, Object> card = shareTo(R.id.share_weixin);
        assertEquals("Wechat", card.get("platform"));
        // The card text is built from the nickName extra passed in the intent.
        assertEquals("小美 的名片", card.get("text"));
        assertEquals(ApiConfig.customerWebUrl + 2, card.get("url"));

        // only shares of an article, goods or room are logged
        idle(500);
        assertEquals(logged, server.shares().size());
    }
}
