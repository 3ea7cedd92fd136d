/*
 * Tests the notice list ActMyMessage and the push-block switches of ActMessageManage, both reached
 * from the 我的 tab, against the stub store. The first test seeds a comment notice for user 3 and
 * opens it to its article. It then cleans the list through the title-bar menu and reloads to find
 * it empty. The second starts user 2 with FOLLOW blocked, checks the switches show that, and
 * checks each change is written to the user's blockedPush.
 */
package com.alsano.mrht.message;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMessageManage;
import com.alsano.mrht.ui.act.ActMyMessage;
import com.alsano.mrht.ui.act.ActMySetting;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notice centre and the notification settings, both reached from the Me tab.
 */
public class MessagesTest extends AppTest {

    /**
     * Opens ActMain straight on tab index 3, the 我的 tab, after logging in by phone. The settings
     * row appearing shows that the tab is drawn.
     */
    private static ActMain meTab(String phone) {
        logInSeeded(phone);
        ActMain main = launch(ActMain.class, new Intent(RuntimeEnvironment.getApplication(), ActMain.class)
                .putExtra("MAIN_TAB_INDEX", 3));
        await("the 我的 tab", () -> main.findViewById(R.id.my_setting) != null);
        return main;
    }

    @Test
    public void noticesListOpenTheirTargetAndAreCleaned() {
        synchronized (server.store) {
            Store.Notice n = new Store.Notice();
            n.id = server.store.next("notice");
            // The notice goes to user 3, the account logged in below with 13800000003.
            n.userId = 3;
            n.msgType = "COMMENT";
            n.title = "小美 评论了你的文章";
            n.body = "看起来很好用";
            n.afterOpen = "GO_ARTICLE";
            // GO_ARTICLE with openParams "1" makes a tap open article 1, the id asserted below.
            n.openParams = "1";
            n.extendParams = "{\"coverType\":0}";
            n.createTime = System.currentTimeMillis();
            server.store.notices.put(n.id, n);
        }
        ActMain main = meTab("13800000003");
        click(main.findViewById(R.id.my_message));
        ActMyMessage messages = follow(ActMyMessage.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_list)).getRefreshableView();
        // Waits for the seeded comment and a second notice, 发现好物，分享生活. The clean below has to
        // remove both.
        await("the notices", () -> listTexts(list).containsAll(Arrays.asList("看起来很好用", "发现好物，分享生活")));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0); // below the pull header
        Intent open = nextStarted();
        assertEquals(ActArticleDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(1L, open.getLongExtra("id", 0));

        // The title button opens a PopupWindow menu, and its clean item asks for confirmation in a
        // dialog.
        click(messages.findViewById(R.id.right_title));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.category_btn_clean));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        await("cleaned", () -> !listTexts(list).contains("看起来很好用"));
        assertFalse(listTexts(list).contains("发现好物，分享生活"));

        // A new screen loads the list again, so its empty view shows the clean reached the store.
        ActMyMessage again = launch(ActMyMessage.class);
        ListView reloaded = ((PullToRefreshListView) again.findViewById(R.id.pull_list)).getRefreshableView();
        await("the empty notice list", () -> again.findViewById(R.id.layout_data_null).isShown());
        assertFalse(listTexts(reloaded).contains("看起来很好用"));
    }

    @Test
    public void blockSwitchesGoToTheServerAndComeBackFromIt() {
        synchronized (server.store) {
            // The switches start from exactly one blocked type, FOLLOW, so their first states are
            // known.
            server.store.users.get(2L).blockedPush.clear();
            server.store.users.get(2L).blockedPush.add("FOLLOW");
        }
        ActMain main = meTab("13800000002");
        click(main.findViewById(R.id.my_setting));
        ActMySetting setting = follow(ActMySetting.class);
        click(setting.findViewById(R.id.setting_push));
        ActMessageManage manage = follow(ActMessageManage.class);
        CheckBox follow = manage.findViewById(R.id.message_manage_follow_checkbox);
        CheckBox atMe = manage.findViewById(R.id.message_manage_atme_checkbox);
        assertFalse("blocked on the server", follow.isChecked());
        assertTrue(atMe.isChecked());

        click(atMe);
        await("@me blocked", () -> server.store.users.get(2L).blockedPush.contains("ATME"));
        click(follow);
        await("follow open", () -> !server.store.users.get(2L).blockedPush.contains("FOLLOW"));
        click(manage.findViewById(R.id.message_manage_block_checkbox)); // "block all" is sent inverted
        await("all blocked", () -> server.store.users.get(2L).blockedPush.contains("ALL"));
        // Blocking all unchecks the separate switches as well.
        assertFalse(atMe.isChecked() || follow.isChecked());
        click(manage.findViewById(R.id.back_btn));
        idle(300);
        // Compared as sets, ignoring order. Leaving the screen must keep ATME and ALL, with FOLLOW
        // still open.
        assertEquals(new HashSet<>(Arrays.asList("ATME", "ALL")), new HashSet<>(server.store.users.get(2L).blockedPush));
    }
}
