/*
 * Drives the user home page with Robolectric. Each test reaches an author's page from the home
 * feed through openAuthorOf, then checks the profile text, switches tabs, or follows and unfollows
 * with the fans button. Outcomes are read from the views and from the stub server's store of users
 * and their follow sets, so seeded server data decides what each test sees.
 */
package com.alsano.mrht.browse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage4;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's home page: profile, its tabs, follow and unfollow. */
public class UserHomePageTest extends BrowseTest {

    /**
     * Opens the main screen and taps the author area of the feed row carrying the title. It
     * returns the home page activity that this tap started.
     */
    static ActUserHomePage openAuthorOf(String title) {
        ActMain main = openMain();
        ListView feed = HomeFeedTest.feedList(main);
        click(shownRow(feed, title).findViewById(R.id.author_info_layout));
        return follow(ActUserHomePage.class);
    }

    @Test
    public void authorPageShowsProfileAndTabs() {
        ActUserHomePage page = openAuthorOf("小户型收纳");
        await("the profile", () -> texts(page).contains("粉丝1") && texts(page).contains("新入手的面霜，很好用"));
        assertTrue(texts(page).contains("小美"));
        // The article title is absent until its tab is chosen, so the tab click below is what
        // loads it.
        assertFalse(texts(page).contains("小户型收纳"));
        click(page.findViewById(R.id.my_deliver_btn2));
        await("her articles", () -> texts(page).contains("小户型收纳"));
        click(page.findViewById(R.id.my_deliver_btn4));
        // The owned-goods grid is reached through a fragment found by type among the manager's
        // fragments; get() throws if no FragmentUserHomePage4 has been added by then.
        GridView owned = ((PullToRefreshGridView) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentUserHomePage4).findFirst().get().getView().findViewById(R.id.pull_list)).getRefreshableView();
        await("what she owns", () -> owned.getChildCount() == 1);
    }

    @Test
    public void guestLogsInThenFollowsAndUnfollows() {
        ActUserHomePage page = openAuthorOf("小户型收纳");
        await("the profile", () -> texts(page).contains("粉丝1"));
        // As a guest, this first tap on the follow button leads to login rather than to a follow.
        click(page.findViewById(R.id.user_fans_op));
        logIn("13800000004");
        // Gives the page time after login before the second tap on the same button.
        idle(600);
        click(page.findViewById(R.id.user_fans_op));
        // The follow is read from the store as user 4's follow set gaining user 2.
        await("following", () -> server.store.users.get(4L).follows.contains(2L));
        idle(600);
        click(page.findViewById(R.id.user_fans_op));
        // Unfollowing asks for confirmation first, and the latest dialog is taken as that prompt.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.confirm_btn));
        await("not following", () -> !server.store.users.get(4L).follows.contains(2L));
    }

    @Test
    public void aPageLeftUnderAnotherUsersPageStillFollowsItsOwnUser() {
        logInSeeded("13800000004");
        ActUserHomePage page = openAuthorOf("小户型收纳");
        await("the profile", () -> texts(page).contains("粉丝1"));
        // Launches a second home page for user 3 on top of the first, then finishes it. The follow
        // tap on the page underneath must still target user 2, not the page opened last.
        ActUserHomePage other = launch(ActUserHomePage.class, new Intent(page, ActUserHomePage.class).putExtra("id", 3L));
        await("his profile", () -> texts(other).contains("阿杰"));
        other.finish();
        click(page.findViewById(R.id.user_fans_op));
        await("following her", () -> server.store.users.get(4L).follows.contains(2L));
        // The follow must go only to the page's own user and never to the user of the page opened
        // later.
        assertFalse(server.store.users.get(4L).follows.contains(3L));
    }
}
