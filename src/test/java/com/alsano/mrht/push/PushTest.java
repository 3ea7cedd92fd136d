/*
 * Checks push handling through the LeanCloud SDK. On login the current installation gets the
 * user's id and client id, and on logout its userID becomes empty. A push delivered on the app's
 * channel starts PushIntentService, which shows a notification whose content intent opens the
 * screen chosen by afterOpen. Live-room pushes update or close an open anchor room and show no
 * notification. push() builds the payload and runs the service by hand, tapTarget waits for the
 * notification and reads the intent it would start, and the PUSH_ENABLE preference is switched in
 * one test to turn ordinary notifications off and on.
 */
package com.alsano.mrht.push;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.service.PushIntentService;
import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyFans;
import com.alsano.mrht.ui.act.ActMyMessage;
import com.alsano.mrht.ui.act.ActMySetting;
import com.alsano.mrht.ui.act.ActWebView;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.bramezo.sdk.util.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the installation bound to the user, a push received as the push service's broadcast and
 * shown as a notification that opens its target, and the live-room pushes.
 */
public class PushTest extends AppTest {

    /** The channel of the app's LeanCloud id, on which CustomReceiver takes pushes. */
    private static final String CHANNEL = "YOUR_LEANCLOUD_APP_ID";


    /** The push service delivers a push; the service the app starts for it runs. */
    private static void push(String title, String afterOpen, String openParams, String extendParams) {
        Context app = RuntimeEnvironment.getApplication();
        // The extras carry afterOpen, openParams and extendParams; extendParams is itself a JSON
        // string, such as the coverType or the room counts used below.
        com.alibaba.fastjson.JSONObject extras = new com.alibaba.fastjson.JSONObject();
        extras.put("afterOpen", afterOpen);
        extras.put("openParams", openParams);
        extras.put("extendParams", extendParams);
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("action", "mrht.PUSH");
        data.put("title", title);
        data.put("alert", title + "!");
        data.put("extras", extras);
        // deliverPush hands the JSON to the app on CHANNEL; the idle lets the receiver run and ask
        // for the service to start.
        PushService.deliverPush(app, CHANNEL, data.toJSONString());
        idle(50);
        // Robolectric records the service start rather than running it, so the service is built
        // here and onStartCommand is called by hand; if no start was recorded, getComponent throws
        // a NullPointerException on the null intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PushIntentService.class, service).create().startCommand(0, 1);
    }

    /** The intent that tapping the notification titled so starts, once it shows. */
    private static Intent tapTarget(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        // Every poll scans all notifications and keeps the last one with this title, so when a
        // title repeats, the latest in the manager's list wins.
        await("notification " + title, () -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        // The content intent's saved Intent is what a tap would start, so the target is read
        // without tapping.
        return shadowOf(found[0].contentIntent).getSavedIntent();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theInstallationCarriesTheUserAfterLoginAndLosesItAfterLogout() {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        // Clearing userID makes the wait below prove that the login itself writes it.
        installation.put("userID", null); // a fresh device
        logInSeeded("13800000001");
        // User 1's id is 1, so the installation's userID has to become the string "1".
        await("bound to user 1", () -> "1".equals(installation.get("userID")));
        assertEquals(UserSession.getClientId(), installation.get("clientId"));

        // MAIN_TAB_INDEX 3 opens the 我的 tab directly, and the settings entry is on that tab.
        ActMain main = launch(ActMain.class, new Intent(RuntimeEnvironment.getApplication(), ActMain.class)
                .putExtra("MAIN_TAB_INDEX", 3));
        await("the 我的 tab", () -> main.findViewById(R.id.my_setting) != null);
        click(main.findViewById(R.id.my_setting));
        ActMySetting setting = follow(ActMySetting.class);
        click(setting.findViewById(R.id.setting_exit));
        // Logging out goes through the confirm button of the dialog that the exit entry opens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // After logout, userID is expected to be an empty string, not null.
        await("unbound", () -> "".equals(installation.get("userID")));
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensItsTarget() {
        logInSeeded("13800000002");
        // GO_APP with empty openParams opens ActMain on tab 0.
        push("首页", "GO_APP", "", null);
        Intent home = tapTarget("首页");
        assertEquals(ActMain.class.getName(), target(home));
        assertEquals(0, home.getIntExtra("MAIN_TAB_INDEX", -1));

        // GO_URL passes openParams through as the URL extra.
        push("活动", "GO_URL", "http://test.api.example/app-weisite/shop/index", null);
        assertEquals("http://test.api.example/app-weisite/shop/index", tapTarget("活动").getStringExtra("URL"));

        // GO_ACTIVITY maps openParams to a screen: MYFANS opens ActMyFans here, and SYS opens
        // ActMyMessage below.
        push("新粉丝", "GO_ACTIVITY", "MYFANS", null);
        assertEquals(ActMyFans.class.getName(), target(tapTarget("新粉丝")));

        push("系统消息", "GO_ACTIVITY", "SYS", null);
        assertEquals(ActMyMessage.class.getName(), target(tapTarget("系统消息")));

        // GO_ARTICLE picks its screen from the coverType in extendParams: 2 opens ActArticleDetail
        // with openParams "1" as the long id, and 4 below opens a web page whose URL ends with the
        // id "5".
        push("测评", "GO_ARTICLE", "1", "{\"coverType\":2}");
        Intent article = tapTarget("测评");
        assertEquals(ActArticleDetail.class.getName(), target(article));
        assertEquals(1L, article.getLongExtra("id", 0));

        push("专题页", "GO_ARTICLE", "5", "{\"coverType\":4}");
        Intent page = tapTarget("专题页");
        assertEquals(ActWebView.class.getName(), target(page));
        assertTrue(page.getStringExtra("URL").endsWith("5"));

        // GO_GOODS opens ActGoodsDetail with openParams "2" parsed into the long id.
        push("好物", "GO_GOODS", "2", null);
        Intent goods = tapTarget("好物");
        assertEquals(ActGoodsDetail.class.getName(), target(goods));
        assertEquals(2L, goods.getLongExtra("id", 0));
    }

    @Test
    public void aPushWithAnUnknownAfterOpenOpensTheMainScreen() {
        // An afterOpen value with no mapping of its own falls back to ActMain.
        push("新功能", "GO_SOMEWHERE_NEW", "x", null);
        assertEquals(ActMain.class.getName(), target(tapTarget("新功能")));
    }

    @Test
    public void nothingShowsWhilePushIsOff() {
        // With PUSH_ENABLE false the first push shows nothing; the room push is handled apart from
        // that gate but shows no notification either, so the count is zero.
        PrefsStore.getInstance().putBoolean("PUSH_ENABLE", false);
        push("关闭时", "GO_APP", "", null);
        push("直播点赞", "GO_LIVEROOM_AGREE", "1", "{\"agree\":3}"); // passes the gate, shows nothing
        idle(500);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // With the setting back on, the next push shows, and tapTarget's wait fails the test if it
        // never appears.
        PrefsStore.getInstance().putBoolean("PUSH_ENABLE", true);
        push("打开后", "GO_APP", "", null);
        tapTarget("打开后");
    }

    /** A live room whose chat the anchor (user 4) has opened on the IM service. */
    private static long liveRoomOfAnchor4() {
        AVIMConversation[] chat = new AVIMConversation[1];
        // The anchor's IM client opens with user 4's id and creates a group conversation; that
        // conversation's id becomes the room's relationid.
        AVIMClient anchor = AVIMClient.getInstance("4");
        anchor.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        anchor.createConversation(new ArrayList<>(), "group", new HashMap<>(), new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                chat[0] = conversation;
            }
        });
        await("the room's chat", () -> chat[0] != null);
        // The room's id is drawn and the room is put while the store's monitor is held, so no
        // other holder of that lock sees the id without the room.
        synchronized (server.store) {
            Store.Room room = new Store.Room();
            room.id = server.store.next("room");
            room.anchorId = 4;
            room.title = "小鱼的新直播";
            room.relationid = chat[0].getConversationId();
            room.createTime = room.beginTime = System.currentTimeMillis();
            server.store.rooms.put(room.id, room);
            return room.id;
        }
    }

    @Test
    public void liveRoomPushesReachTheRoom() {
        // The room floats hearts without end: frames follow the clock, as on a device.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        long roomId = liveRoomOfAnchor4();
        // Camera and microphone are granted before the anchor room opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        logInSeeded("13800000004");
        ActAnchorVideoMain room = launch(ActAnchorVideoMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActAnchorVideoMain.class).putExtra("id", roomId));
        TextView fans = room.findViewById(R.id.fans_info);
        // The room counts as joined once the server lists user 4 as online and the fans text has
        // been filled in.
        await("joined", () -> server.store.rooms.get(roomId).online.contains(4L) && fans.getText().length() > 0);
        idle(500);

        // The invite and online counts from extendParams, 7 and 3, are shown as "7人/当前3人".
        push("", "GO_LIVEROOM_DYNAMIC", String.valueOf(roomId), "{\"invite\":7,\"online\":3}");
        await("fans count", () -> "7人/当前3人".equals(fans.getText().toString()));
        // A push for roomId + 1 has to leave this room's text alone; the idle gives that push time
        // to be handled before the check.
        push("", "GO_LIVEROOM_DYNAMIC", String.valueOf(roomId + 1), "{\"invite\":9,\"online\":9}");
        idle(300);
        assertEquals("another room's push is not this room's", "7人/当前3人", fans.getText().toString());

        // agree 12 is shown as "12 赞".
        push("", "GO_LIVEROOM_AGREE", String.valueOf(roomId), "{\"agree\":12}");
        await("praise count", () -> "12 赞".equals(((TextView) room.findViewById(R.id.flower_text)).getText().toString()));

        // FORCEQUIT shows its message in a dialog and ends the show, which the store records as a
        // positive endTime.
        push("", "GO_LIVEROOM_FORCEQUIT", String.valueOf(roomId), "{\"message\":\"直播已被关闭\"}");
        await("the anchor is told", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("直播已被关闭"));
        assertTrue("the anchor left: the show ended", server.store.rooms.get(roomId).endTime > 0);
        assertEquals("room pushes show no notification", 0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
