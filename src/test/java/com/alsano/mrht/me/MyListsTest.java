/*
 * Tests the list screens opened from rows of the 我的 tab against the stub server's Store: follows,
 * fans, own posts, shared and liked, wants and owned goods, and supply links. Each test edits the
 * store under its lock, logs in as 13800000001 (user 1), and opens its screen through a fresh tab.
 * It reads items and rows straight off the adapter inside the pull-to-refresh list. Row actions
 * (unfollow, follow back, long-press delete, sale toggles) are checked both on screen and in the
 * store.
 */
package com.alsano.mrht.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.AttentionList;
import com.alsano.mrht.net.bean.OwnList;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.net.bean.SupportList;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyAttention;
import com.alsano.mrht.ui.act.ActMyDeliver;
import com.alsano.mrht.ui.act.ActMyFans;
import com.alsano.mrht.ui.act.ActMyOwn;
import com.alsano.mrht.ui.act.ActMySupport;
import com.alsano.mrht.ui.act.ActMyWant;
import com.alsano.mrht.ui.act.ActMyZan;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver1;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver2;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver3;
import com.alsano.mrht.ui.fragment.FragmentMyZan1;
import com.alsano.mrht.ui.fragment.FragmentMyZan2;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lists the 我的 tab opens: follows, fans, own posts, liked and shared, wants and owned, supply links. */
public class MyListsTest extends MeTest {

    private Store store;
    private Store.User me;

    /**
     * Runs before each test. It reads user 1 from the store, the account the tests log in as, so
     * seeding can happen before login.
     */
    @Before
    public void seededUser() {
        store = server.store;
        me = store.users.get(1L);
    }

    /** The user's screen, opened from the 我的 tab's row. */
    private static <T extends FragmentActivity> T openFromTab(int row, Class<T> screen) {
        // A new ActMain is opened on each call, so the tab's counts are reloaded before the row is
        // tapped.
        ActMain main = openMeTab();
        click(main.findViewById(row));
        return follow(screen);
    }

    private static AbsListView list(View root) {
        // The adapter and listeners belong to the inner AbsListView wrapped by the pull_list
        // widget, not to the widget itself.
        return (AbsListView) ((PullToRefreshBase<?>) root.findViewById(R.id.pull_list)).getRefreshableView();
    }

    /** The list's items, its header rows left out. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(AbsListView list) {
        // Header and footer views are counted by a ListView's adapter but hold no items. For
        // example, 1 header, 15 fans and 1 footer give a count of 17, so i runs from 1 to 15.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        List<T> out = new ArrayList<>();
        // The null check returns an empty list before the adapter is set. A size condition then
        // just fails instead of throwing.
        for (int i = headers; list.getAdapter() != null && i < list.getAdapter().getCount() - footers; i++) {
            out.add((T) list.getAdapter().getItem(i));
        }
        return out;
    }

    /** The row of the item at this index, as the list shows it. */
    private static View row(AbsListView list, int index) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        // Builds a fresh row with no convertView. The index is shifted by the header count, so
        // index 0 is always the first item.
        return list.getAdapter().getView(index + headers, null, list);
    }

    private static void longPress(AbsListView list, int position) {
        // The listener gets the given position as both position and id. The view passed is always
        // the first item's row, so only the position picks the item; callers add any header offset
        // themselves.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), position, position);
        // Gives the confirm dialog time to show before confirm() looks for it.
        idle(100);
    }

    private static void confirm() {
        // Uses whichever dialog was shown last, so it must follow straight after the action that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm_btn));
    }

    /** The pager's fragment of this class, once its view is made. */
    private static <F extends Fragment> F fragment(FragmentActivity act, Class<F> cls) {
        List<F> found = new ArrayList<>();
        await(cls.getSimpleName(), () -> {
            // getFragments() can return null; String.valueOf turns that into "null", and an empty
            // list is looped instead.
            for (Fragment f : String.valueOf(act.getSupportFragmentManager().getFragments()).equals("null") ? new ArrayList<Fragment>() : act.getSupportFragmentManager().getFragments()) {
                // Only fragments with a created view count, because the tests read their lists
                // from getView().
                if (cls.isInstance(f) && f.getView() != null) {
                    found.add(cls.cast(f));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static int indexOf(List<AttentionList> users, long id) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).id == id) {
                return i;
            }
        }
        // Fails the test with the missing id rather than returning an index that would break
        // later.
        throw new AssertionError("user " + id + " not listed");
    }

    @Test
    public void followsListUnfollowsFromTheList() {
        // The server answers from this store, so seeding happens under its lock.
        synchronized (store) {
            me.follows.add(3L);
        }
        logIn("13800000001");
        ActMyAttention act = openFromTab(R.id.my_attention, ActMyAttention.class);
        AbsListView list = list(act.getWindow().getDecorView());
        // Waits until every follow the store holds is listed, user 3 included.
        await("follows", () -> items(list).size() == me.follows.size());
        assertTrue(listTexts(list).contains("阿杰"));

        // User 3's row is found by id, not position, because the server decides the order.
        click(row(list, indexOf(items(list), 3)).findViewById(R.id.user_attention_op));
        confirm();
        await("unfollowed", () -> "取消关注成功".equals(latestToast()));
        assertFalse(listTexts(list).contains("阿杰"));
        assertFalse(me.follows.contains(3L));
    }

    @Test
    public void anUnfollowConfirmedWhileTheListLoadsIsSent() {
        synchronized (store) {
            me.follows.add(3L);
        }
        logIn("13800000001");
        ActMain main = openMeTab();
        click(main.findViewById(R.id.my_attention));
        AbsListView first = list(follow(ActMyAttention.class).getWindow().getDecorView());
        await("follows", () -> listTexts(first).contains("阿杰"));

        AbsListView list;
        // The second screen's load runs while the test holds the store's lock. The unfollow is
        // clicked and confirmed from the rows shown during that load, and must still reach the
        // store once the lock is released.
        synchronized (store) {
            click(main.findViewById(R.id.my_attention));
            list = list(follow(ActMyAttention.class).getWindow().getDecorView());
            await("the follows shown while they load", () -> listTexts(list).contains("阿杰"));
            click(row(list, indexOf(items(list), 3)).findViewById(R.id.user_attention_op));
            confirm();
        }
        await("unfollowed", () -> "取消关注成功".equals(latestToast()) && !listTexts(list).contains("阿杰"));
        assertFalse(me.follows.contains(3L));
    }

    @Test
    public void fansListPagesByTheLastFanAndFollowsAFanBack() {
        synchronized (store) {
            // The 3L boxes to a Long, so this removes the element user 3 instead of an index. User
            // 3 is then a fan not followed back.
            me.follows.remove(3L);
            // Fifteen extra fans, each following user 1, push the store past one page. The first
            // page holds 15 items, as the await below expects.
            for (int i = 1; i <= 15; i++) {
                Store.User fan = new Store.User();
                fan.id = store.next("user");
                fan.nickname = "粉丝" + i;
                fan.follows.add(1L);
                store.users.put(fan.id, fan);
            }
        }
        logIn("13800000001");
        ActMyFans act = openFromTab(R.id.my_fans, ActMyFans.class);
        AbsListView list = list(act.getWindow().getDecorView());
        await("first page", () -> items(list).size() == 15);
        // The 15th item's id is the paging cursor that the next request has to carry as pageid.
        long last = ((AttentionList) items(list).get(14)).id;
        // Scrolls two list heights toward the end to bring on the next page, and idle lets the
        // scroll finish.
        list.smoothScrollBy(2 * list.getHeight(), 200);
        idle(2000);
        await("second page", () -> items(list).size() == store.fans(1).size());
        // Matching "&pageid=" + last + "&" with both delimiters stops a longer id from matching.
        // For example, last 21 does not match pageid=215.
        assertTrue(server.requestLog().stream().anyMatch(r -> r.contains("/user/fansList?") && r.contains("&pageid=" + last + "&")));

        List<AttentionList> fans = items(list);
        int ajie = indexOf(fans, 3);
        assertFalse(fans.get(ajie).follow);
        click(row(list, ajie).findViewById(R.id.user_fans_op));
        await("followed back", () -> me.follows.contains(3L));
        // The index from before the tap is reused, but the item is read fresh from the adapter.
        await("shown as followed", () -> ((AttentionList) items(list).get(ajie)).follow);
    }

    @Test
    public void ownPostsInTheirThreeTabsAndAPostDeleted() {
        // The post gets a fresh store id so its row can be found by id later.
        Store.Article post = new Store.Article();
        synchronized (store) {
            post.id = store.next("article");
            post.authorId = 1;
            post.coverType = 3;
            post.summary = "要删掉的晒物";
            post.createTime = System.currentTimeMillis();
            post.updateTime = post.createTime;
            store.articles.put(post.id, post);
        }
        logIn("13800000001");
        ActMyDeliver act = openFromTab(R.id.my_deliver, ActMyDeliver.class);
        // The 晒物 list lives in the pager's first fragment, so it is read once that fragment's view
        // exists.
        AbsListView shaiwu = list(fragment(act, FragmentMyDeliver1.class).getView());
        await("晒物", () -> listTexts(shaiwu).contains("要删掉的晒物"));
        assertTrue(listTexts(shaiwu).contains("我的冬日好物：香薰蜡烛"));

        click(act.findViewById(R.id.my_deliver_btn2));
        View articles = fragment(act, FragmentMyDeliver2.class).getView();
        // The 文章 fragment uses published_list rather than pull_list. The view may not exist yet,
        // so the await checks for null before reading texts.
        await("文章", () -> articles.findViewById(R.id.published_list) != null
                && listTexts((AbsListView) ((PullToRefreshBase<?>) articles.findViewById(R.id.published_list)).getRefreshableView()).contains("冬季护肤指南"));
        click(act.findViewById(R.id.my_deliver_btn3));
        AbsListView reviews = list(fragment(act, FragmentMyDeliver3.class).getView());
        await("测评", () -> listTexts(reviews).contains("蓝牙耳机深度测评"));

        List<PublishedItem> posts = items(shaiwu);
        int index = 0;
        // Walks to the seeded post's index; if the post is absent, get throws and fails the test.
        while (posts.get(index).id != post.id) {
            index++;
        }
        longPress(shaiwu, index);
        confirm();
        await("deleted", () -> !listTexts(shaiwu).contains("要删掉的晒物"));
        // The store only flags the post as deleted; the list must drop it from view.
        assertTrue(post.deleted);
    }

    @Test
    public void likedListsTheLikedPostsAndAnEmptySharedListShowsItsEmptyView() {
        synchronized (store) {
            // With user 1's shares removed, the shared tab's answer is empty.
            store.shares.removeIf(s -> s.userId == 1);
        }
        logIn("13800000001");
        ActMyZan act = openFromTab(R.id.my_share, ActMyZan.class);
        View shared = fragment(act, FragmentMyZan1.class).getView();
        // The liked fragment's view is taken before its tab is chosen, because the pager has
        // already made it.
        View liked = fragment(act, FragmentMyZan2.class).getView();
        // An empty answer shows layout_data_null and hides fragment_layout.
        await("the shared list's answer", () -> shared.findViewById(R.id.layout_data_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shared.findViewById(R.id.fragment_layout).getVisibility());

        click(act.findViewById(R.id.my_deliver_btn2));
        AbsListView likes = (AbsListView) ((PullToRefreshBase<?>) liked.findViewById(R.id.published_list)).getRefreshableView();
        await("liked", () -> listTexts(likes).contains("新入手的面霜，很好用"));
        assertEquals(View.VISIBLE, liked.findViewById(R.id.fragment_layout).getVisibility());
    }

    @Test
    public void wantsAndOwnedGoodsListTheirGoods() {
        synchronized (store) {
            // User 1's desires become one want (type 0, goods 2) and one owned item (type 2, goods
            // 3). Each list must show exactly its one item.
            store.desires.removeIf(d -> d.userId == 1);
            Store.Desire want = new Store.Desire();
            want.userId = 1;
            want.goodsId = 2;
            want.type = 0;
            store.desires.add(want);
            Store.Desire own = new Store.Desire();
            own.userId = 1;
            own.goodsId = 3;
            own.type = 2;
            store.desires.add(own);
        }
        logIn("13800000001");
        ActMyWant want = openFromTab(R.id.my_want, ActMyWant.class);
        AbsListView wants = list(want.getWindow().getDecorView());
        await("wants", () -> items(wants).size() == 1);
        assertEquals(2, ((OwnList) items(wants).get(0)).id);
        // Tapping the only row must start ActGoodsDetail with the goods id as the long extra "id".
        wants.performItemClick(row(wants, 0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(ActGoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getLongExtra("id", 0));

        ActMyOwn own = openFromTab(R.id.my_own, ActMyOwn.class);
        AbsListView owned = list(own.getWindow().getDecorView());
        await("owned", () -> items(owned).size() == 1);
        assertEquals(3, ((OwnList) items(owned).get(0)).id);
    }

    @Test
    public void supplyLinksGoOnAndOffSaleAndAreDeleted() {
        // A supply link of user 1 on goods 1, with a fresh id so its row can be found.
        Store.BuyLink link = new Store.BuyLink();
        synchronized (store) {
            link.id = store.next("buylink");
            link.userId = 1;
            link.goodsId = 1;
            link.name = "面霜供货";
            link.price = 99;
            link.link = "http://shop.example/cream";
            link.createTime = System.currentTimeMillis();
            store.buyLinks.put(link.id, link);
        }
        logIn("13800000001");
        ActMySupport act = openFromTab(R.id.my_supply, ActMySupport.class);
        AbsListView list = list(act.getWindow().getDecorView());
        await("supply links", () -> listTexts(list).contains("面霜供货"));
        List<SupportList> links = items(list);
        int index = 0;
        while (links.get(index).id != link.id) {
            index++;
        }
        final int row = index;

        // The status button toggles. The first tap puts the link on sale (status 3 in the store),
        // and the second takes it off (0).
        click(row(list, row).findViewById(R.id.good_status));
        await("on sale", () -> "上架成功".equals(latestToast()));
        assertEquals(3, link.status);
        // Waits 600 ms so the second tap is not dropped as a double tap. The row is built again
        // because the adapter redraws after the change.
        idle(600);
        click(row(list, row).findViewById(R.id.good_status));
        await("off sale", () -> "下架成功".equals(latestToast()));
        assertEquals(0, link.status);

        // performItemClick takes the adapter position, so the header count is added here, unlike
        // with row(). The cast assumes a ListView.
        list.performItemClick(row(list, row), row + ((ListView) list).getHeaderViewsCount(), 0);
        Intent page = nextStarted();
        assertEquals(ActWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(link.link, page.getStringExtra("URL"));

        // Long-press also takes the header-adjusted position. The confirmed dialog must remove the
        // link from the store outright.
        longPress(list, row + ((ListView) list).getHeaderViewsCount());
        confirm();
        await("deleted", () -> !listTexts(list).contains("面霜供货"));
        assertFalse(store.buyLinks.containsKey(link.id));
    }
}

