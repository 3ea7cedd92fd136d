/*
 * Robolectric tests of the 我的 tab on ActMain. One logs in seeded user 1, opens the tab, and checks
 * the nickname, follow and fan counts against the stub server's store. It then checks the red dots
 * a MYFANS push adds and the label the Unicorn unread count drives. The other starts as a guest
 * and goes through ActLogin back to the same tab.
 */
package com.alsano.mrht.me;

import android.view.View;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.fragment.FragmentMainMe;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** The 我的 tab: its login gate, its counts, red dots and the customer service's unread count. */
public class DashboardTest extends MeTest {

    /**
     * Casts the view found by id to TextView and returns its text as a String. The cast fails if
     * the id names some other kind of view.
     */
    private static String text(ActMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheCountsRedDotsAndUnreadServiceMessages() {
        logIn("13800000001");
        ActMain main = openMeTab();
        Store.User me = server.store.users.get(1L);
        // The counts arrive after the tab opens, so this waits on the follow count first. Only
        // then are the nickname and fan count asserted directly.
        await("counts", () -> text(main, R.id.my_attention_num).equals(String.valueOf(me.follows.size())));
        assertEquals("海苔君", text(main, R.id.my_nickname));
        assertEquals(String.valueOf(server.store.fans(1).size()), text(main, R.id.my_fans_num));
        assertEquals(View.GONE, main.findViewById(R.id.my_fans_remind).getVisibility());
        // An empty label means no unread customer-service messages. With a nonzero count it reads
        // 您有未读消息.
        assertEquals("", text(main, R.id.my_qqkefu_num));

        // a new fan is pushed: the fans row and the tab get their red dots
        push("MYFANS");
        await("fans red dot", () -> main.findViewById(R.id.my_fans_remind).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu_me_remind).getVisibility());

        // Unicorn's count is static state, so it is reset in finally. Otherwise a failed assertion
        // could leave it at 2.
        Unicorn.setUnreadCount(2);
        try {
            assertEquals("您有未读消息", text(main, R.id.my_qqkefu_num));
        } finally {
            Unicorn.setUnreadCount(0);
        }
        assertEquals("", text(main, R.id.my_qqkefu_num));
    }

    @Test
    public void aGuestAtTheTabLogsInAndLandsOnIt() {
        ActMain guest = launch(ActMain.class);
        click(guest.findViewById(R.id.main_menu_wode));
        ActLogin login = follow(ActLogin.class);
        // Tab index 3 is the 我的 tab the guest tapped. After login the app must land back on it,
        // which the awaits below check.
        assertEquals(3, login.getIntent().getIntExtra("MAIN_TAB_INDEX", -1));
        type(login.findViewById(R.id.login_name), "13800000001");
        type(login.findViewById(R.id.login_pass), "123456");
        click(login.findViewById(R.id.login_btn));
        ActMain main = follow(ActMain.class);
        await("the 我的 tab", () -> main.currentFragment instanceof FragmentMainMe);
        await("the user", () -> "海苔君".equals(text(main, R.id.my_nickname)));
    }
}
