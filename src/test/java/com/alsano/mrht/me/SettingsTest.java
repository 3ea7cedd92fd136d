/*
 * Tests the settings screen ActMySetting, reached from the 我的 tab after logging in user 1. It
 * checks the push switch stored under PUSH_ENABLE in PrefsStore and how it affects a delivered
 * push. It also covers the cache size label and clearing, the feedback form, and the user
 * agreement asset behind the about page.
 */
package com.alsano.mrht.me;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActAbout;
import com.alsano.mrht.ui.act.ActFeedback;
import com.alsano.mrht.ui.act.ActMySetting;
import com.alsano.mrht.ui.act.ActWebView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置: push on and off, clear the cache, feedback, about and the user agreement (sharing the app: ShareTest). */
public class SettingsTest extends MeTest {

    /**
     * Logs in and goes through a fresh tab, so every test reaches settings the same way.
     */
    private static ActMySetting openSettings() {
        logIn("13800000001");
        click(openMeTab().findViewById(R.id.my_setting));
        return follow(ActMySetting.class);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void pushSwitchOffKeepsPushesFromShowing() {
        ActMySetting settings = openSettings();
        CheckBox push = settings.findViewById(R.id.push_switch);
        assertTrue(push.isChecked());
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        click(push);
        // Each read's default is the opposite of the expected value, so a key that was never
        // written fails the check.
        assertFalse(PrefsStore.getInstance().getBoolean("PUSH_ENABLE", true));
        push("MYFANS");
        // With push off, a delivered MYFANS push posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        // the screen opened again shows the choice, and turns push back on
        CheckBox again = launch(ActMySetting.class).findViewById(R.id.push_switch);
        assertFalse(again.isChecked());
        click(again);
        assertTrue(PrefsStore.getInstance().getBoolean("PUSH_ENABLE", false));
    }

    @Test
    public void theCacheIsClearedWithItsSize() throws Exception {
        // The 2048 bytes written under TempImage must show as 2.00KB, since 2048 / 1024 = 2.00.
        File cached = new File(DisplayUtils.getStoragePath("TempImage"), "photo.jpg");
        Files.write(cached.toPath(), new byte[2048]);
        ActMySetting settings = openSettings();
        await("cache size", () -> "2.00KB".equals(text(settings, R.id.cache_size)));
        click(settings.findViewById(R.id.clear_cache));
        await("cleared", () -> "0B".equals(text(settings, R.id.cache_size)));
        assertFalse(cached.exists());
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndAWrittenOneSent() {
        ActMySetting settings = openSettings();
        click(settings.findViewById(R.id.setting_feedback));
        ActFeedback feedback = follow(ActFeedback.class);
        // Counts feedbacks first, so the new one is at index sent.
        int sent = server.store.feedbacks.size();
        type(feedback.findViewById(R.id.feedback_content), "   ");
        click(feedback.findViewById(R.id.right_title));
        assertEquals("请填写您的意见反馈", latestToast());
        // Waits before recounting, so a request sent for blank content would already be in the
        // store.
        idle(600);
        assertEquals(sent, server.store.feedbacks.size());

        type(feedback.findViewById(R.id.feedback_content), "希望能按品牌筛选");
        type(feedback.findViewById(R.id.feedback_contact), "13800000001");
        click(feedback.findViewById(R.id.right_title));
        await("sent", feedback::isFinishing);
        assertEquals("已成功提交，谢谢您的意见反馈", latestToast());
        assertEquals("希望能按品牌筛选", server.store.feedbacks.get(sent).getString("content"));
        // The feedback is tied to user 1, the account logged in by openSettings.
        assertEquals(1L, server.store.feedbacks.get(sent).getLongValue("userId"));
    }

    @Test
    public void aboutOpensTheUserAgreementPage() throws Exception {
        ActMySetting settings = openSettings();
        click(settings.findViewById(R.id.setting_about));
        ActAbout about = follow(ActAbout.class);
        assertTrue(text(about, R.id.app_version).startsWith("V "));
        click(about.findViewById(R.id.about_xieyi));
        ActWebView page = follow(ActWebView.class);
        WebView web = page.findViewById(R.id.webview);
        // The agreement is a bundled asset loaded by file URL, and the asset itself is read to
        // check its title.
        assertEquals("file:///android_asset/userprotocol.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("userprotocol.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>海苔君用户协议</title>"));
        }
    }
}
