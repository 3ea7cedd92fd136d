/*
 * Tests the home 精选 feed on ActMain and the screens that its header chips and cards open, against
 * the stub server's seeded store. Each test opens the main screen through the splash and waits for
 * known titles in the feed adapter's rows. It then taps a row, a chip or a card's more button and
 * follows the activity that was started. Tests that need extra data put it into server.store under
 * its lock before the screen loads, so the first request already sees that data.
 */
package com.alsano.mrht.browse;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActCategoryList;
import com.alsano.mrht.ui.act.ActDaRen;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActTuiJian;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 精选 feed, a category's list, the recommended list, the expert authors. */
public class HomeFeedTest extends BrowseTest {

    /**
     * The ListView sits inside a pull-to-refresh wrapper. ActCategoryList, ActTuiJian and
     * ActSearchNew use the same id, which is why other tests reuse this method on those screens.
     */
    static ListView feedList(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.published_list)).getRefreshableView();
    }

    /** Adds n photo posts by user 3 in the category, newest last. */
    static void addPosts(int n, long category, String prefix) {
        synchronized (server.store) {
            for (int i = 1; i <= n; i++) {
                Store.Article a = new Store.Article();
                // Each post takes its id from the store's "article" counter.
                a.id = server.store.next("article");
                a.authorId = 3;
                a.coverType = 3;
                a.summary = prefix + i;
                a.categoryId = category;
                a.cover = "http://img.api.example/seed/extra" + i + ".png";
                // Because createTime is the current time, these posts are newer than the seeded
                // ones. This is why, in the paging test, 晒物10 is on the first page while 冬季护肤指南
                // only shows up on a later page.
                a.createTime = System.currentTimeMillis();
                a.updateTime = a.createTime;
                server.store.articles.put(a.id, a);
            }
        }
    }

    @Test
    public void feedShowsAdsCategoriesAndCardsOfEachKind() {
        ActMain main = openMain();
        ListView list = feedList(main);
        await("the feed", () -> anyRowHas(list, "冬季护肤指南"));
        // Adapter position 1 is the header that holds the ad pager and the category chips. It is
        // built afresh with getView so that their items can be counted.
        View header = list.getAdapter().getView(1, null, list);
        // The seeded data yields 2 ad pages and 6 category chips.
        assertEquals(2, ((ViewPager) header.findViewById(R.id.header_viewpager)).getAdapter().getCount());
        assertEquals(6, ((AdapterView<?>) header.findViewById(R.id.head_type_list)).getAdapter().getCount());
        for (String shown : new String[]{"小鱼的直播间", "冬季护肤指南", "耳机开箱视频", "蓝牙耳机深度测评", "新入手的面霜，很好用", "精选推荐", "推荐达人"}) {
            assertTrue(shown, anyRowHas(list, shown));
        }
        // The card must be an attached child so that getPositionForView gives its real position.
        // The started intent then carries article id 1 for this card.
        View card = shownRow(list, "冬季护肤指南");
        list.performItemClick(card, list.getPositionForView(card), 0);
        assertEquals(1, started(ActArticleDetail.class).getLongExtra("id", 0));
    }

    @Test
    public void guestLogsInFromAFeedCardAndLikesIt() {
        ActMain main = openMain();
        ListView list = feedList(main);
        // A guest's tap on like starts the login screen, where seeded user 4 logs in.
        click(shownRow(list, "小户型收纳").findViewById(R.id.zan_count_layout));
        logIn("13800000004");
        // A fixed pause lets the feed settle after login before the row is looked up again.
        idle(600);
        View card = shownRow(list, "小户型收纳");
        click(card.findViewById(R.id.zan_count_layout));
        // A like by user 4 on article 7 is stored as a comment with category 1.
        await("the like", () -> server.store.comments.values().stream().anyMatch(c -> c.userId == 4 && c.articleId == 7 && c.category == 1));
        // The card must show a count of 1 after this single like.
        assertEquals("1", ((TextView) shownRow(list, "小户型收纳").findViewById(R.id.zan_count_text)).getText().toString());
    }

    @Test
    public void feedRefreshesOnPullAndPagesToItsLastPage() {
        // Ten newer posts in category 3 fill the first page and push the seeded 冬季护肤指南 off it,
        // which the next assertion checks.
        addPosts(10, 3, "晒物");
        ActMain main = openMain();
        ListView list = feedList(main);
        await("the first page", () -> anyRowHas(list, "晒物10"));
        assertFalse(anyRowHas(list, "冬季护肤指南"));

        addPosts(1, 3, "刚发布");
        // Dragging the list's parent, the pull-to-refresh view, down by 600 px reloads the feed,
        // and the reload must bring in the post added after the first load.
        drag((View) list.getParent(), 600);
        await("the refreshed feed", () -> anyRowHas(list, "刚发布1"));

        // Scrolling to the end loads the next page, and the wait lasts until the seeded posts
        // appear.
        scrollToEnd(list);
        await("the last page", () -> anyRowHas(list, "冬季护肤指南"));
        // The request log must hold a findList/1.3 request with pageid=15 among its parameters.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("findList/1.3") && l.contains("pageid=15")));
        // Only requests logged after this point are checked, so a second scroll to the end must
        // send no further findList/1.3 request once the last page is in.
        int requests = server.requestLog().size();
        scrollToEnd(list);
        idle(500);
        assertFalse(server.requestLog().subList(requests, server.requestLog().size()).stream().anyMatch(l -> l.contains("findList/1.3")));
    }

    @Test
    public void categoryChipOpensThatCategorysList() {
        ActMain main = openMain();
        ListView list = feedList(main);
        await("the feed", () -> anyRowHas(list, "冬季护肤指南"));
        AdapterView<?> chips = list.getAdapter().getView(1, null, list).findViewById(R.id.head_type_list);
        // In the seeded chip order, position 3 is the 数码 category, which the assertion on the
        // screen's texts confirms.
        int digital = 3;
        chips.performItemClick(null, digital, 0);
        ActCategoryList category = follow(ActCategoryList.class);
        ListView items = feedList(category);
        await("the category's articles", () -> anyRowHas(items, "耳机开箱视频"));
        // The category screen must show the category name and only that category's posts.
        assertTrue(texts(category).contains("数码"));
        assertFalse(anyRowHas(items, "冬季护肤指南"));
    }

    @Test
    public void emptyCategoryShowsTheEmptyView() {
        synchronized (server.store) {
            Store.Category c = new Store.Category();
            c.id = server.store.next("category");
            c.name = "空分类";
            // The tap below picks the last chip and expects this category there, with orders set
            // to 9.
            c.orders = 9;
            server.store.categories.put(c.id, c);
        }
        ActMain main = openMain();
        ListView list = feedList(main);
        await("the feed", () -> anyRowHas(list, "冬季护肤指南"));
        AdapterView<?> chips = list.getAdapter().getView(1, null, list).findViewById(R.id.head_type_list);
        chips.performItemClick(null, chips.getAdapter().getCount() - 1, 0);
        ActCategoryList category = follow(ActCategoryList.class);
        // A category with no articles shows layout_data_null instead of rows.
        await("the empty view", () -> category.findViewById(R.id.layout_data_null).getVisibility() == View.VISIBLE);
        assertTrue(texts(category).contains("空分类"));
    }

    @Test
    public void recommendedCardOpensTheRecommendedList() {
        ActMain main = openMain();
        ListView list = feedList(main);
        await("the feed", () -> anyRowHas(list, "精选推荐"));
        click(shownRow(list, "精选推荐").findViewById(R.id.more_btn));
        ActTuiJian tuijian = follow(ActTuiJian.class);
        ListView items = feedList(tuijian);
        await("recommended articles", () -> anyRowHas(items, "冬季护肤指南"));
        // 小户型收纳 appears in the feed but is not recommended, so it must be missing from this list.
        assertFalse(anyRowHas(items, "小户型收纳"));
    }

    @Test
    public void recommendedListOfflineShowsTheNetworkMessage() {
        ActMain main = openMain();
        ListView list = feedList(main);
        await("the feed", () -> anyRowHas(list, "精选推荐"));
        // Going offline after the feed has loaded makes only ActTuiJian's request fail, and that
        // failure must surface as this toast.
        offline();
        click(shownRow(list, "精选推荐").findViewById(R.id.more_btn));
        follow(ActTuiJian.class);
        await("the message", () -> "网络异常，请稍后重试".equals(latestToast()));
    }

    @Test
    public void expertsCanBeFollowedAndHidden() {
        ActMain main = openMain();
        ListView list = feedList(main);
        await("the feed", () -> anyRowHas(list, "推荐达人"));
        click(shownRow(list, "推荐达人").findViewById(R.id.more_btn));
        ActDaRen daren = follow(ActDaRen.class);
        ListView authors = ((PullToRefreshListView) daren.findViewById(R.id.pull_list)).getRefreshableView();
        await("the experts", () -> anyRowHas(authors, "小美"));
        // As in the feed, a guest's tap on follow starts the login screen.
        click(shownRow(authors, "海苔君").findViewById(R.id.item_recommend_iv_attention));
        logIn("13800000004");
        idle(600);
        click(shownRow(authors, "海苔君").findViewById(R.id.item_recommend_iv_attention));
        idle(1000);
        // In the store, 海苔君 is user 1, so following adds 1 to user 4's follows.
        await("followed", () -> server.store.users.get(4L).follows.contains(1L));
        click(shownRow(authors, "海苔君").findViewById(R.id.item_recommend_iv_dislike));
        // The dislike button records the expert in user 4's hiddenExperts.
        await("hidden", () -> server.store.users.get(4L).hiddenExperts.contains(1L));
    }
}
