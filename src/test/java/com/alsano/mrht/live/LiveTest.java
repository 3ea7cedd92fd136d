/*
 * Drives the live-room screens end to end under Robolectric against a stub server, whose store and
 * request log the tests read back. Each test logs a seeded user in through the splash and login
 * screens, acts on views, and checks both the screens and the server's records. Several tests play
 * two phones in one process: they reset the process-wide IM and video manager singletons between
 * users, while the first phone's activities stay alive. The helpers poll with await until
 * asynchronous work shows, take started intents off the shadow queue, and click in dialogs only
 * once those dialogs are attached. Most tests that go live end the show with endShow.
 */
package com.alsano.mrht.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.im.ChatMessageUtils;
import com.alsano.mrht.im.ImManager;
import com.alsano.mrht.im.ImMessageRecord;
import com.alsano.mrht.intent.PushDispatcher;
import com.alsano.mrht.service.AgoraManager;
import com.alsano.mrht.ui.act.ActAddRoom;
import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActImageViews;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActNewSplash;
import com.alsano.mrht.ui.act.ActVideoRoomList;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live rooms: the room list, going live, watching, chatting and the anchor's goods. */
public class LiveTest extends AppTest {

    @Before
    public void freshDevice() throws Exception {
        // Like AppTest's singletons: the video manager would outlive a test.
        setStatic(AgoraManager.class, "instance", null);
    }

    /**
     * The next steps run on another phone: the app's process-wide IM and video managers start
     * anew there (the first phone's screens keep theirs), and its user logs in.
     */
    private static void anotherPhone(String phone) throws Exception {
        setStatic(ImManager.class, "instance", null);
        setStatic(AgoraManager.class, "instance", null);
        // The singletons are cleared before logging in, so the new user's login and screens are
        // set up from the fresh managers rather than the first phone's.
        logIn(phone);
    }

    /** The user opens the app (its start measures the screen and reads the remote config) and logs in. */
    private static void logIn(String phone) {
        launch(ActNewSplash.class);
        // A non-null roomBeatRate entry is taken as the sign that the remote config has arrived,
        // so the login screen is not opened while the config is still loading.
        await("config", () -> UserSession.getConfig("roomBeatRate") != null);
        logInSeeded(launch(ActLogin.class), phone);
    }

    /** Waits for the app to start an activity of the class, and answers its intent. */
    private static Intent started(Class<? extends Activity> cls) {
        // A one-element array lets the lambda store its match, because a local variable captured
        // by a lambda must be effectively final.
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            Intent next;
            // Each poll drains the queue of started intents and drops those of other classes,
            // until one matches or the queue is empty. An intent dropped here cannot be found by a
            // later call to started or nextStarted.
            while (found[0] == null && (next = nextStarted()) != null) {
                // Compares fully qualified class names, so an activity with the same simple name
                // in another package does not match.
                if (cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView rows(Activity list) {
        // The pull-to-refresh widget wraps a ListView; the adapter, rows and item clicks belong to
        // that inner view.
        return ((PullToRefreshListView) list.findViewById(R.id.room_list)).getRefreshableView();
    }

    /** The seeded anchor creates a room from the room list and is live in it. */
    private static ActivityController<ActAnchorVideoMain> goLive(String title) throws Exception {
        // The seeded anchor's phone number; the first test checks that the saved room's anchorId
        // is 4.
        logIn("13800000004");
        // Granting camera and microphone up front keeps going live from stopping at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActVideoRoomList list = launch(ActVideoRoomList.class);
        click(list.findViewById(R.id.right_title));
        ActAddRoom add = follow(ActAddRoom.class);
        click(add.findViewById(R.id.add_image_btn));
        // Adding a cover starts the photo picker for a result. The test answers it directly with
        // the path of a 40×40 PNG written to the cache directory.
        ShadowActivity.IntentForResult toPhotos = shadowOf(add).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(add).receiveResult(toPhotos.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photos", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // After the photo, the add screen asks for a crop and names in its "output" extra the file
        // it expects back.
        ShadowActivity.IntentForResult toCrop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ActCropImage.class.getName(), toCrop.intent.getComponent().getClassName());
        String cropped = toCrop.intent.getStringExtra("output");
        // Copying the picked photo to the named output path supplies the file the add screen
        // reads. Files.copy throws if that file already exists.
        Files.copy(photo.toPath(), new File(cropped).toPath());
        shadowOf(add).receiveResult(toCrop.intent, Activity.RESULT_OK, new Intent().putExtra("output", cropped));
        type(add.findViewById(R.id.title_text), title);
        click(add.findViewById(R.id.start_zhibo_btn));
        // Robolectric does not launch started activities by itself, so the intent the app started
        // is built into a real activity; setup takes it through create, start and resume.
        ActivityController<ActAnchorVideoMain> room = Robolectric.buildActivity(ActAnchorVideoMain.class,
                started(ActAnchorVideoMain.class)).setup();
        await("live", () -> AgoraManager.getInstance().isInChannel());
        return room;
    }

    private static Store.Room room(String title) {
        // get() throws NoSuchElementException when no room has the title, so the test fails at
        // once. Each test uses its own title, so the first match is that test's room.
        return server.store.rooms.values().stream().filter(r -> title.equals(r.title)).findFirst().get();
    }

    /** Another user, played through the IM service's own API, in the room's conversation. */
    private static AVIMConversation chatter(String clientId, String conversationId) {
        AVIMClient client = AVIMClient.getInstance(clientId);
        boolean[] done = new boolean[1];
        // Only the completion of open is awaited; its error is not checked before the conversation
        // is fetched.
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
                done[0] = true;
            }
        });
        await("open", () -> done[0]);
        AVIMConversation conversation = client.getConversation(conversationId);
        AVIMException[] error = new AVIMException[1];
        // The same flag serves both waits, so it is reset before join; otherwise the await on join
        // would pass at once.
        done[0] = false;
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                error[0] = e;
                done[0] = true;
            }
        });
        await("join", () -> done[0]);
        // A failed join fails the test here, rather than later when a message fails to arrive.
        assertNull(error[0]);
        return conversation;
    }

    private static void say(AVIMConversation conversation, String name, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("name", name);
        // The app's chat rows show the "name" attribute before the text: saying "主播好" as "阿杰"
        // appears as "阿杰 主播好".
        attrs.put("type", -1);
        message.setAttrs(attrs);
        // No callback is given, so the send is not awaited. idle(100) gives it time to go out, and
        // receivers check for arrival with await.
        conversation.sendMessage(message, 17, null);
        idle(100);
    }

    private static List<AVIMMessage> history(AVIMConversation conversation) {
        // A list collects the callback's answer so that the lambda can test it, and only the first
        // answer is returned. The tests read the result oldest first: in the chat test, index 2 is
        // the viewer's text after the anchor's and the chatter's.
        List<List<AVIMMessage>> found = new ArrayList<>();
        conversation.queryMessages(50, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                found.add(messages);
            }
        });
        await("history", () -> !found.isEmpty());
        return found.get(0);
    }

    /**
     * The anchor closes the room and confirms; answers the report shown at the end. (Each show
     * ends, so that the live articles of the tests' rooms leave the feeds of the shared server.)
     */
    private static Dialog endShow(ActAnchorVideoMain room) {
        // Closing asks for confirmation first. shown waits until the ok button is attached, and
        // the report is then found by its likes view.
        click(room.findViewById(R.id.close_btn));
        click(shown(R.id.ok_btn).findViewById(R.id.ok_btn));
        return shown(R.id.prise_total_text);
    }

    /** A live-room push that an operator sends (FORCEQUIT), as the push service hands it to the app. */
    private static void push(String action, long roomId, JSONObject params) {
        // The payload nests JSON as strings twice: the params are serialized into
        // extras.extendParams, and the extras into message.extras, because dispatch takes a single
        // JSON string.
        JSONObject extras = new JSONObject();
        extras.put("afterOpen", action);
        // The room id goes in as a string, so room 7 is sent as "7".
        extras.put("openParams", String.valueOf(roomId));
        extras.put("extendParams", params.toJSONString());
        JSONObject message = new JSONObject();
        message.put("debug", 0);
        message.put("extras", extras.toJSONString());
        PushDispatcher.getInstance(RuntimeEnvironment.getApplication()).dispatch(message.toJSONString());
    }

    /** The position in a list of the row that shows this text. */
    private static int position(ListView list, String text) {
        // Each row is built fresh from the adapter with no recycled view, so texts are read even
        // from rows that are off screen. The first matching row wins: a text that appears in two
        // rows picks the upper one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View row(ListView list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Taps the row of a list that shows this text. */
    private static void tapRow(ListView list, String text) {
        int position = position(list, text);
        // performItemClick calls the list's item-click listener as a tap would, with a freshly
        // built row, its position and id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /**
     * The dialog on screen that holds a view with this id, once it is drawn (a click before that
     * would be lost, and would leave ButterKnife's click guard shut).
     */
    private static Dialog shown(int id) {
        Dialog[] found = new Dialog[1];
        await("dialog", () -> {
            // When several dialogs match, the last one in the shown list wins, because the loop
            // keeps overwriting found.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // isShowing skips dismissed dialogs that remain in the shadow's list. The attach
                // check waits until the dialog's views are drawn.
                if (d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isAttachedToWindow()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Guests and likes on the anchor's report. */
    private static List<String> reportFigures(Dialog report) {
        // Guests come first, then likes: after one viewer taps ten times, the result is ["1",
        // "10"].
        return Arrays.asList(((TextView) report.findViewById(R.id.guest_total_text)).getText().toString(),
                ((TextView) report.findViewById(R.id.prise_total_text)).getText().toString());
    }

    private static List<String> chat(Activity room) {
        return listTexts((ListView) room.findViewById(R.id.message_list));
    }

    @Test
    public void anchorGoesLiveAndEndsTheShow() throws Exception {
        ActivityController<ActAnchorVideoMain> screen = goLive("今晚聊护肤");
        ActAnchorVideoMain room = screen.get();
        Store.Room saved = room("今晚聊护肤");
        // The room is saved under the seeded anchor's user id, 4, that goLive logged in.
        assertEquals(4L, saved.anchorId);
        // The cropped cover was uploaded, and its stored name is the room's postImage.
        assertTrue(server.uploads().contains(saved.postImage));
        // The header shows the anchor's name, zero guests with only the anchor present, and zero
        // likes.
        assertTrue(texts(room).containsAll(Arrays.asList("主播小鱼", "0人/当前1人", "0 赞")));
        // The follow button is hidden in the anchor's own room.
        assertEquals(View.GONE, room.findViewById(R.id.guanzhuta_btn).getVisibility());
        // the room's chat is the conversation the anchor created first: another user can join it
        chatter("3", saved.relationid);

        // in the background the show goes on, with a notice that leads back to it
        screen.pause();
        // Pausing the anchor's screen posts a notification under a fixed id, and resuming removes
        // it.
        NotificationManager notices = (NotificationManager) room.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getNotification(1505181724);
        assertEquals("主播互动", shadowOf(notice).getContentTitle());
        screen.resume();
        assertNull(shadowOf(notices).getNotification(1505181724));

        // the heartbeat keeps the room alive while the anchor is on it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await("heartbeat", () -> server.requestLog().contains("POST http://test.api.example/app-api/room/beat/" + saved.id + " -> 2000"));

        Dialog report = endShow(room);
        assertEquals(Arrays.asList("0", "0"), reportFigures(report));
        // The server marks the room ended by setting its endTime once the anchor confirms.
        assertTrue(saved.endTime > 0);
        click(report.findViewById(R.id.ok_btn));
        assertTrue(room.isFinishing());
        assertFalse(AgoraManager.getInstance().isInChannel());
        ActVideoRoomList list = launch(ActVideoRoomList.class);
        // Waiting for the seeded room first shows the list has loaded, so the absence of the ended
        // room checked next is meaningful.
        await("list", () -> listTexts(rows(list)).contains("小鱼的直播间"));
        assertFalse(listTexts(rows(list)).contains("今晚聊护肤"));
    }

    @Test
    public void viewerWatchesLikesFollowsSharesAndReports() throws Exception {
        ActivityController<ActAnchorVideoMain> anchorScreen = goLive("周末好物分享");
        Store.Room saved = room("周末好物分享");
        // From here on, the viewer's phone has fresh managers, while anchorScreen keeps running
        // with the anchor's.
        anotherPhone("13800000001");
        ActVideoRoomList list = launch(ActVideoRoomList.class);
        ListView rows = rows(list);
        await("new room listed", () -> listTexts(rows).contains("周末好物分享"));
        tapRow(rows, "周末好物分享");
        Intent opened = started(ActAnchorVideoMain.class);
        // The tapped row opens the room screen with the saved room's id in the "id" extra.
        assertEquals(saved.id, opened.getLongExtra("id", 0));
        ActivityController<ActAnchorVideoMain> screen = Robolectric.buildActivity(ActAnchorVideoMain.class, opened).setup();
        ActAnchorVideoMain room = screen.get();
        await("joined", () -> AgoraManager.getInstance().isInChannel());
        // The test takes the anchor's photo flipper turning INVISIBLE as the sign that the
        // anchor's video is showing.
        await("anchor on video", () -> room.findViewById(R.id.anchor_photo_flipper).getVisibility() == View.INVISIBLE);
        // With the viewer inside, the counts become one guest and two present. The anchor's
        // screen, checked next, shows the same counts.
        assertTrue(texts(room).containsAll(Arrays.asList("主播小鱼", "1人/当前2人", "0 赞")));
        // The server records guests by user id, and the viewer is user 1.
        assertTrue(saved.guests.containsKey(1L));
        await("the anchor sees the viewer", () -> texts(anchorScreen.get()).contains("1人/当前2人"));
        assertEquals(1, ((LinearLayout) room.findViewById(R.id.fans_list)).getChildCount());

        // ten taps on the picture: a like in the chat, and the taps counted by the server
        View likes = room.findViewById(R.id.anima_frame);
        for (int i = 0; i < 10; i++) {
            // Each tap is a single ACTION_DOWN at (100, 300) with no ACTION_UP. idle(50) between
            // taps lets each one be handled, and the server counts all ten in praiseCount.
            likes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
            idle(50);
        }
        await("like in chat", () -> chat(room).contains("海苔君 为主播点亮了赞"));
        await("likes counted", () -> saved.praiseCount == 10);
        await("anchor sees it", () -> chat(anchorScreen.get()).contains("海苔君 为主播点亮了赞"));
        await("the anchor's likes", () -> texts(anchorScreen.get()).contains("10 赞"));

        click(room.findViewById(R.id.guanzhuta_btn));
        // Following is checked on the server first: user 1's follows hold the anchor, 4. Only then
        // is the button checked as selected.
        await("following", () -> server.store.users.get(1L).follows.contains(4L));
        await("shown as followed", () -> room.findViewById(R.id.guanzhuta_btn).isSelected());
        assertTrue(room.findViewById(R.id.guanzhuta_btn).isSelected());

        // The share count before the tap is kept, so that the new share is at that index.
        int shares = server.shares().size();
        click(room.findViewById(R.id.zhibo_fenxiang_btn));
        click(shown(R.id.share_weibo).findViewById(R.id.share_weibo));
        await("share logged", () -> server.shares().size() > shares);
        // The logged share names the room by its id as articleId.
        assertEquals(saved.id, server.shares().get(shares).getLongValue("articleId"));
        assertEquals(-2, server.shares().get(shares).getIntValue("articleType"));

        // The report button is reached through the expand button first.
        click(room.findViewById(R.id.zhibo_zhankai_btn));
        click(room.findViewById(R.id.zhibo_jubao_btn));
        Intent report = started(ActWebView.class);
        assertEquals(ActWebView.class.getName(), report.getComponent().getClassName());
        // The complaint page URL is the base URL with the room id and type=room, so room 7 gives
        // "?id=7&type=room".
        assertEquals(ApiConfig.complaintWebUrl + "?id=" + saved.id + "&type=room", report.getStringExtra("URL"));

        // the anchor ends the show with the viewer's figures; the viewer sees it, then leaves
        Dialog anchorReport = endShow(anchorScreen.get());
        // The anchor's report counts the one viewer and the ten likes.
        assertEquals(Arrays.asList("1", "10"), reportFigures(anchorReport));
        click(anchorReport.findViewById(R.id.ok_btn));
        await("anchor offline", () -> texts(room).contains("主播离线"));
        click(room.findViewById(R.id.close_btn));
        click(shown(R.id.ok_btn).findViewById(R.id.ok_btn));
        assertTrue(room.isFinishing());
        screen.pause();
        // The wait is for exactly two /room/left requests for this room in the log after the
        // viewer's screen pauses.
        await("left", () -> server.requestLog().stream().filter(l -> l.contains("/room/left/" + saved.id)).count() == 2);
    }

    @Test
    public void chatCarriesTextImagesAndHistory() throws Exception {
        ActivityController<ActAnchorVideoMain> anchorScreen = goLive("深夜闲聊");
        ActAnchorVideoMain anchor = anchorScreen.get();
        Store.Room saved = room("深夜闲聊");
        type(anchor.findViewById(R.id.input_edit), "欢迎大家");
        click(anchor.findViewById(R.id.send_btn));
        await("sent", () -> chat(anchor).contains("主播小鱼 欢迎大家"));
        // After sending, the input box is emptied.
        assertEquals("", ((TextView) anchor.findViewById(R.id.input_edit)).getText().toString());
        AVIMConversation ajie = chatter("3", saved.relationid);
        say(ajie, "阿杰", "主播好");
        await("received", () -> chat(anchor).contains("阿杰 主播好"));

        // a viewer who comes in later reads what was said before
        anotherPhone("13800000001");
        ActivityController<ActAnchorVideoMain> screen = Robolectric.buildActivity(ActAnchorVideoMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActAnchorVideoMain.class).putExtra("id", saved.id)).setup();
        ActAnchorVideoMain room = screen.get();
        // A late viewer's chat is compared with equals, so it must hold exactly the two earlier
        // messages, in the order they were said.
        await("history", () -> chat(room).equals(Arrays.asList("主播小鱼 欢迎大家", "阿杰 主播好")));
        type(room.findViewById(R.id.input_edit), "第一次来");
        click(room.findViewById(R.id.send_btn));
        await("anchor reads it", () -> chat(anchor).contains("海苔君 第一次来"));
        assertEquals("第一次来", ((AVIMTextMessage) history(ajie).get(2)).getText());

        // a picture: a link in the chat that opens the image viewer
        click(room.findViewById(R.id.send_img_btn));
        ShadowActivity.IntentForResult toPhotos = shadowOf(room).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap.png");
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(room).receiveResult(toPhotos.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photos", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        await("picture", () -> chat(anchor).contains("海苔君 点击查看图片"));
        ListView messages = anchor.findViewById(R.id.message_list);
        // Row 3 of the anchor's chat is the fourth message, the picture. Its text holds a
        // ClickableSpan that the test clicks directly.
        TextView link = messages.getAdapter().getView(3, null, messages).findViewById(R.id.content_text);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent viewer = started(ActImageViews.class);
        // The image viewer gets a one-item URL list with the image message's file URL (the fourth
        // message in the IM history) and starts at position 0.
        String url = ((AVIMImageMessage) history(ajie).get(3)).getFileUrl();
        assertEquals(Collections.singletonList(url), viewer.getStringArrayListExtra("URLS"));
        assertEquals(0, viewer.getIntExtra("POSITION", -1));

        // leaving keeps the chat on the phone
        click(room.findViewById(R.id.close_btn));
        click(shown(R.id.ok_btn).findViewById(R.id.ok_btn));
        assertTrue(room.isFinishing());
        // The activity is taken through pause, stop and destroy before the phone's stored record
        // for the conversation is read. That record then holds all four messages.
        screen.pause().stop().destroy();
        ImMessageRecord kept = ChatMessageUtils.queryConversation(room, saved.relationid);
        assertNotNull(kept);
        assertEquals(4, ChatMessageUtils.deserializeMessages(kept.messages).size());
        // The anchor's show is ended as well, so that its room leaves the shared server's feeds.
        endShow(anchor);
    }

    @Test
    public void blankChatMessageIsNotSent() throws Exception {
        ActAnchorVideoMain room = goLive("安静的直播").get();
        AVIMConversation ajie = chatter("3", room("安静的直播").relationid);
        // Input made only of spaces must reach neither the conversation's history nor the anchor's
        // own chat list. idle(500) gives a send time to happen before both are checked.
        type(room.findViewById(R.id.input_edit), "   ");
        click(room.findViewById(R.id.send_btn));
        idle(500);
        assertTrue(history(ajie).isEmpty());
        assertTrue(chat(room).isEmpty());
        endShow(room);
    }

    @Test
    public void roomListShowsLiveRoomsAndFollowsAnchors() throws Exception {
        logIn("13800000002");
        ActVideoRoomList list = launch(ActVideoRoomList.class);
        ListView rows = rows(list);
        await("rooms", () -> listTexts(rows).contains("小鱼的直播间"));
        assertTrue(texts(row(rows, "小鱼的直播间")).containsAll(
                Arrays.asList("主播小鱼", server.store.rooms.get(1L).online.size() + "人正在观看")));
        click(row(rows, "小鱼的直播间").findViewById(R.id.add_guanzhu_btn));
        // The follow button in the row alone makes user 2 follow the anchor, 4, without opening
        // the room.
        await("following", () -> server.store.users.get(2L).follows.contains(4L));
        await("shown as followed", () -> row(rows, "小鱼的直播间").findViewById(R.id.add_guanzhu_btn).isSelected());
        assertTrue(row(rows, "小鱼的直播间").findViewById(R.id.add_guanzhu_btn).isSelected());
        tapRow(rows, "小鱼的直播间");
        Intent opened = started(ActAnchorVideoMain.class);
        assertEquals(1L, opened.getLongExtra("id", 0));
    }

    @Test
    public void guestsAreSentToLogin() throws Exception {
        // No one is logged in, so both the add button and a room tap lead to the login screen
        // first.
        ActVideoRoomList list = launch(ActVideoRoomList.class);
        ListView rows = rows(list);
        await("rooms", () -> listTexts(rows).contains("小鱼的直播间"));
        click(list.findViewById(R.id.right_title));
        Intent login = started(ActLogin.class);
        // The login intent names the add-room screen in NEXT_ACT as the place to go after login.
        assertEquals(ActAddRoom.class.getName(), login.getStringExtra("NEXT_ACT"));

        tapRow(rows, "小鱼的直播间");
        // Logging in from the room tap then opens the tapped room, id 1.
        logInSeeded(follow(ActLogin.class), "13800000003");
        Intent room = started(ActAnchorVideoMain.class);
        assertEquals(1L, room.getLongExtra("id", 0));
    }

    @Test
    public void joiningMissingRoomFails() throws Exception {
        logIn("13800000001");
        // Room 999 is not in the server's store.
        ActAnchorVideoMain room = launch(ActAnchorVideoMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActAnchorVideoMain.class).putExtra("id", 999L));
        await("refused", () -> "获取房间信息失败".equals(latestToast()));
        idle(500);
        // After the failure toast, the only text left on screen is the input hint.
        assertEquals(Collections.singletonList("说点什么"), texts(room));
        // The refusal comes without any /room/get request for 999 in the log, and the video
        // channel is never joined.
        assertTrue(server.requestLog().stream().noneMatch(l -> l.contains("/room/get/999")));
        assertFalse(AgoraManager.getInstance().isInChannel());
    }

    @Test
    public void anchorRecommendsGoodsToViewers() throws Exception {
        ActAnchorVideoMain anchor = goLive("好物推荐").get();
        Store.Room saved = room("好物推荐");

        // a viewer is in the room when the anchor recommends a goods (the phones share the
        // login in this process: the anchor's requests go out with the anchor's login again)
        anotherPhone("13800000003");
        ActAnchorVideoMain room = Robolectric.buildActivity(ActAnchorVideoMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActAnchorVideoMain.class).putExtra("id", saved.id)).setup().get();
        await("joined", () -> AgoraManager.getInstance().isInChannel());
        // The anchor logs in again, so that the anchor's shop and recommend requests go out with
        // the anchor's login.
        logIn("13800000004");
        click(anchor.findViewById(R.id.zhibo_liebiao_btn));
        Dialog shop = shown(R.id.category_list);
        LinearLayout tabs = shop.findViewById(R.id.category_list);
        // The category tabs must be exactly these three, in this order.
        await("categories", () -> texts(tabs).equals(Arrays.asList("全部", "美妆", "数码")));
        ListView goods = ((PullToRefreshListView) shop.findViewById(R.id.pull_list)).getRefreshableView();
        await("goods", () -> listTexts(goods).containsAll(Arrays.asList("保湿面霜 50ml", "蓝牙耳机 白色")));
        // Child 2 is the third tab, the digital category. Switching to it drops the skincare item
        // from the list.
        click(tabs.getChildAt(2).findViewById(R.id.item_text));
        await("digital goods", () -> !listTexts(goods).contains("保湿面霜 50ml"));
        assertTrue(listTexts(goods).containsAll(Arrays.asList("蓝牙耳机 白色", "蓝牙耳机 黑色")));
        // Tapping the row's root view selects the goods, and confirm sends the recommendation and
        // closes the dialog.
        click(row(goods, "蓝牙耳机 白色").findViewById(R.id.root_view));
        click(shop.findViewById(R.id.iv_confirm));
        await("recommended", () -> "商品推荐成功".equals(latestToast()));
        assertFalse(shop.isShowing());
        assertEquals(1, saved.goods.size());
        // The room holds one recommended goods, and its skuId resolves in the store to the white
        // earphones.
        assertEquals("蓝牙耳机 白色", server.store.sku(saved.goods.get(0).skuId).name);

        // the viewer is shown the goods that the server pushes, and lists the recommended goods
        View card = room.findViewById(R.id.tuijian_shangpin_layout);
        // The card shows the name and the price as the server pushed them.
        await("goods card", () -> texts(card).containsAll(Arrays.asList("蓝牙耳机 白色", "￥299.0")));
        click(room.findViewById(R.id.zhibo_liebiao_btn));
        // The same list button on the viewer's screen opens the list of recommended goods instead
        // of the shop.
        Dialog recommended = shown(R.id.pull_list);
        ListView list = ((PullToRefreshListView) recommended.findViewById(R.id.pull_list)).getRefreshableView();
        await("recommended goods", () -> listTexts(list).containsAll(Arrays.asList("蓝牙耳机 白色", "￥299.0元")));
        endShow(anchor);
    }

    @Test
    public void forcedQuitEndsTheShowWithItsReason() throws Exception {
        ActAnchorVideoMain room = goLive("违规直播").get();
        Store.Room saved = room("违规直播");
        JSONObject reason = new JSONObject();
        reason.put("message", "直播内容违规，已被强制下线");
        // The push carries the operator's reason in its params under "message", and the dialog
        // shows that text unchanged.
        push("GO_LIVEROOM_FORCEQUIT", saved.id, reason);
        Dialog notice = shown(R.id.msg_text);
        assertEquals("直播内容违规，已被强制下线", ((TextView) notice.findViewById(R.id.msg_text)).getText().toString());
        // The room has already ended on the server and the channel is already left before the user
        // dismisses the notice.
        assertTrue(saved.endTime > 0);
        assertFalse(AgoraManager.getInstance().isInChannel());
        click(notice.findViewById(R.id.ok_btn));
        assertTrue(room.isFinishing());
    }
}
