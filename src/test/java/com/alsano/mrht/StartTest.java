/*
 * Drives two launches in one test. The first must pass through the guide, where an interest is
 * picked before submitting, and the second must go from the splash straight to the main screen.
 * Each time, the feed must list a title from the server's seed.
 */
package com.alsano.mrht;

import android.widget.ListView;

import com.alsano.mrht.ui.act.ActGuide;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActNewSplash;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

/**
 * The start: the splash, the first-run guide and the main screen with its 精选 feed.
 */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchGoesThroughTheGuideThenLaterLaunchesOpenTheFeed() {
        launch(ActNewSplash.class);
        ActGuide guide = follow(ActGuide.class);
        ListView interests = guide.findViewById(R.id.pull_list);
        await("interests listed", () -> interests.getCount() > 0);
        // The guide refuses to go on while no interest is ticked, as GuideTest shows.
        interests.performItemClick(interests.getChildAt(0), 0, 0);
        click(guide.findViewById(R.id.guide2_bottom));
        ActMain main = follow(ActMain.class);
        await("the feed", () -> listTexts(feed(main)).contains("冬季护肤指南"));

        // The second launch keeps what the first stored, so ActMain follows the splash with no
        // guide.
        launch(ActNewSplash.class);
        ActMain again = follow(ActMain.class);
        await("the feed again", () -> listTexts(feed(again)).contains("冬季护肤指南"));
    }

    /**
     * The feed's ListView sits inside a pull-to-refresh wrapper, and listTexts needs that inner
     * list's adapter.
     */
    private static ListView feed(ActMain main) {
        return ((PullToRefreshListView) main.findViewById(R.id.published_list)).getRefreshableView();
    }
}
