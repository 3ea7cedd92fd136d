/*
 * Checks the main screen and the splash screen without logging in. The first test waits for the
 * feed, switches tabs and expects the Me tab to send a guest to the login screen with the tab to
 * return to. The second launches the splash screen three times: first to let it fetch the loading
 * ad, then to tap the ad and open its web page, then to skip it.
 */
package com.alsano.mrht.start;

import android.content.Intent;
import android.widget.ListView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActNewSplash;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.fragment.FragmentMainMall;
import com.alsano.mrht.ui.fragment.FragmentShaiWu;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's tabs, and the splash ad that the loading notices give.
 */
public class MainScreenTest extends AppTest {

    @Test
    public void tabsSwitchAndTheMeTabSendsAGuestToLogin() {
        // No login happens first, so the Me tab below finds a guest.
        ActMain main = launch(ActMain.class);
        ListView feed = ((PullToRefreshListView) main.findViewById(R.id.published_list)).getRefreshableView();
        await("the feed", () -> listTexts(feed).contains("冬季护肤指南"));

        click(main.findViewById(R.id.main_menu_shaiwu));
        assertTrue(main.currentFragment instanceof FragmentShaiWu);
        click(main.findViewById(R.id.main_menu_gouwu));
        assertTrue(main.currentFragment instanceof FragmentMainMall);

        click(main.findViewById(R.id.main_menu_wode));
        // The login screen gets MAIN_TAB_INDEX 3, the Me tab; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(3, follow(ActLogin.class).getIntent().getIntExtra("MAIN_TAB_INDEX", -1));
    }

    @Test
    public void splashShowsTheDownloadedAdWhichOpensItsPageAndCanBeSkipped() {
        launch(ActNewSplash.class);
        idle(4000);
        // Each call takes one started intent, so the empty loop discards everything the first
        // launch started.
        while (nextStarted() != null) {
            // the first launch downloads the ad; it is shown from the next launch on
        }

        ActNewSplash splash = launch(ActNewSplash.class);
        idle(700);
        click(splash.findViewById(R.id.content_layout));
        Intent page = nextStarted();
        assertEquals(ActWebView.class.getName(), page.getComponent().getClassName());
        // The web page opens the ad's target URL taken from the server's loading data.
        assertEquals(server.store.loading.getString("target"), page.getStringExtra("URL"));

        ActNewSplash again = launch(ActNewSplash.class);
        idle(700);
        // Tapping the countdown text skips the ad, and the screen must still start a next
        // activity.
        click(again.findViewById(R.id.time_text));
        assertNotNull(nextStarted());
    }
}
