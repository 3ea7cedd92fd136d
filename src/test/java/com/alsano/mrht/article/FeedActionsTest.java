/*
 * Drives the home feed and the article screen as a guest who is sent to the login screen, logs in
 * as seeded user 1, and then likes, dislikes or follows. Each test checks both what the screen
 * shows and what the stub server's store holds. Each test first removes the store rows it will
 * create, then taps as a guest, passes through logInThroughGate, and taps again. Every read or
 * write of the store here happens inside synchronized (server.store).
 */
package com.alsano.mrht.article;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyAttention;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What a reader does to a post and its author: like or dislike it in the home feed, follow the author. */
public class FeedActionsTest extends ReaderTest {

    @Test
    public void guestLikesAPostAfterLoggingInAndDislikesAnother() {
        synchronized (server.store) {
            // Removes user 1's non-zero-category comments on articles 7 and 5, so reacted() can
            // only turn true from this test's taps. The awaits below show that a like on article 7
            // leaves category 1 and a dislike on article 5 leaves category 4.
            server.store.comments.values().removeIf(c -> c.userId == 1 && (c.articleId == 7 || c.articleId == 5) && c.category != 0);
        }
        ActivityController<ActMain> screen = Robolectric.buildActivity(ActMain.class).setup();
        ListView feed = ((PullToRefreshListView) screen.get().findViewById(R.id.published_list)).getRefreshableView();
        await("feed", () -> feed.getCount() > 5);
        // This first tap is made as a guest, so it starts the login screen instead of counting a
        // like.
        click(feedRow(feed, "小户型收纳").findViewById(R.id.zan_count_layout));
        logInThroughGate(screen);

        // The row is looked up again after login because feedRow scrolls the list, so an earlier
        // row reference may no longer be the one on screen.
        View tips = feedRow(feed, "小户型收纳");
        int likes = count(tips, R.id.zan_count_text);
        click(tips.findViewById(R.id.zan_count_layout));
        // The shown count is checked at once, but the stored reaction is polled for afterwards.
        assertEquals(likes + 1, count(feedRow(feed, "小户型收纳"), R.id.zan_count_text));
        await("like counted", () -> reacted(7, 1));

        View corner = feedRow(feed, "周末布置的小角落");
        int dislikes = count(corner, R.id.dao_count_text);
        click(corner.findViewById(R.id.dao_count_layout));
        assertEquals(dislikes + 1, count(feedRow(feed, "周末布置的小角落"), R.id.dao_count_text));
        await("dislike counted", () -> reacted(5, 4));
        // A dislike must not also leave a like row on the same article.
        assertFalse(reacted(5, 1));
    }

    @Test
    public void guestFollowsAnAuthorAfterLoggingInThenUnfollows() {
        synchronized (server.store) {
            // User 1 starts out not following user 3, the author whom the follow button on article
            // 5 targets and whom the follow list shows as 阿杰.
            server.store.users.get(1L).follows.remove(3L);
        }
        ActivityController<ActArticleDetail> screen = openArticle(5);
        View follow = screen.get().findViewById(R.id.guanzhuta_btn);
        click(follow);
        logInThroughGate(screen);

        // The same button reference still works because the controller restarts the same activity
        // instead of recreating it.
        click(follow);
        // Selected is how the button shows the followed state.
        await("shown as followed", follow::isSelected);
        assertTrue(follow.isSelected());
        await("followed", () -> follows(3));
        // followList opens a fresh ActMyAttention, so this checks what the server returns, not the
        // detail screen's own state.
        assertTrue(followList().contains("阿杰"));

        click(follow);
        await("shown as not followed", () -> !follow.isSelected());
        assertFalse(follow.isSelected());
        await("unfollowed", () -> !follows(3));
        assertFalse(followList().contains("阿杰"));
    }

    /** What the user's follow list (Me → 关注) shows once loaded. */
    private static java.util.List<String> followList() {
        // The request count taken here lets the wait match only a /user/ownFollow request sent
        // after this launch, not one from an earlier opening.
        int requests = server.requestLog().size();
        ActMyAttention list = launch(ActMyAttention.class);
        await("follow list", () -> server.requestLog().subList(requests, server.requestLog().size()).toString().contains("/user/ownFollow"));
        // A fixed pause after the request is seen lets the response reach the list before its
        // texts are read.
        idle(300);
        return texts(list);
    }

    /** The feed row showing this text, scrolled into view. */
    private static View feedRow(ListView feed, String text) {
        // Each position is selected in turn so that the row scrolls to the top and becomes child
        // 0. If the text is never found, the loop ends with an AssertionError.
        for (int position = 0; position < feed.getCount(); position++) {
            feed.setSelection(position);
            idle(100);
            View row = feed.getChildAt(0);
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no feed row shows " + text);
    }

    private static int count(View row, int id) {
        // Parses the shown text as an int, so a non-numeric label throws NumberFormatException.
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
    }

    /**
     * Likes and dislikes are stored as comments that carry a category, and this returns true if
     * user 1 has one with the given category on the article.
     */
    private static boolean reacted(long articleId, int category) {
        synchronized (server.store) {
            for (Store.Comment c : server.store.comments.values()) {
                if (c.articleId == articleId && c.userId == 1 && c.category == category) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean follows(long userId) {
        synchronized (server.store) {
            // This requires user 1 to exist in the store, because a missing user makes get return
            // null and the call throws.
            return server.store.users.get(1L).follows.contains(userId);
        }
    }
}
