/*
 * Tests the 晒物 tab of the main screen: its category tabs, the 直播 page's live items that open the
 * player and send a click report, and a category page's posts. listOfPage finds a tab by its text
 * and taps it. It then takes that page's RecyclerView from the pager adapter at the same index, so
 * tab order and page order must match.
 */
package com.alsano.mrht.browse;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActSunLiveVideo;
import com.alsano.mrht.ui.adapter.BaseViewPagerAdapter;
import com.alsano.mrht.ui.player.IjkVideoView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 晒物 tab, a live feed item with its click report. */
public class ShaiWuTest extends BrowseTest {

    static RecyclerView listOfPage(ActMain main, String category) {
        ViewPager pager = main.findViewById(R.id.category_viewpager);
        ViewGroup tabs = main.findViewById(R.id.category_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(category)) {
                click(tabs.getChildAt(i));
                // The pause lets the pager switch to the tapped page before its view is read.
                idle(500);
                View page = ((BaseViewPagerAdapter) pager.getAdapter()).getViewAt(i);
                return ((PullToRefreshRecyclerView) page.findViewById(R.id.pull_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + category);
    }

    @Test
    public void liveFeedItemOpensThePlayerAndIsReported() {
        ActMain main = openMain();
        click(main.findViewById(R.id.main_menu_shaiwu));
        await("the tabs", () -> texts(main.findViewById(R.id.category_list)).contains("美妆"));
        RecyclerView live = listOfPage(main, "直播");
        // The seeded live feed has five items.
        await("the live feed", () -> live.getAdapter().getItemCount() == 5);
        // The report count taken here lets the wait match the one report that this tap sends.
        int reports = server.statistics().size();
        click(shownItem(live, "深夜电台").findViewById(R.id.content_layout));
        ActSunLiveVideo player = follow(ActSunLiveVideo.class);
        await("the report", () -> server.statistics().size() == reports + 1);
        // The newest report belongs to this click and must carry anchor_id 9000 and button_id 1.
        JSONObject report = server.statistics().get(server.statistics().size() - 1);
        assertEquals(9000, report.getIntValue("anchor_id"));
        assertEquals(1, report.getIntValue("button_id"));
        IjkVideoView video = player.findViewById(R.id.video_view);
        // The player's video view must reach the playing state, and the screen must show the host
        // label 主播1.
        await("playing", video::isPlaying);
        assertTrue(texts(player).contains("主播1"));
    }

    @Test
    public void categoryPageListsItsPosts() {
        ActMain main = openMain();
        await("the feed", () -> anyRowHas(HomeFeedTest.feedList(main), "冬季护肤指南"));
        click(main.findViewById(R.id.main_menu_shaiwu));
        await("the tabs", () -> texts(main.findViewById(R.id.category_list)).contains("美妆"));
        // Once the 晒物 tab is shown, the home feed list is no longer visible.
        assertFalse(HomeFeedTest.feedList(main).isShown());
        RecyclerView beauty = listOfPage(main, "美妆");
        await("the posts", () -> beauty.getAdapter().getItemCount() > 0);
        // shownItem scrolls through positions in turn until this post is an attached item.
        shownItem(beauty, "新入手的面霜，很好用");
    }
}
