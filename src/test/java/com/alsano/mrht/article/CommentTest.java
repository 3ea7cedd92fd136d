/*
 * Exercises comments on the article screen and on the full comment list, with the stub server as
 * the record of what was sent. Helpers seed comments by user 2 straight into the server's store
 * under its lock. They also find comments there by text or by highest id. On screen, they find
 * rows by the texts they show, and a touch helper drags the list up to load the next page. The
 * cases cover the login gate, replies placed under their parent comment, blank input, paging,
 * likes, deleting one's own comment, and the server refusing to delete another user's comment.
 */
package com.alsano.mrht.article;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActCommentDetail;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bramezo.util.AppUiUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments and replies on an article, and the full comment list (ActCommentDetail). */
public class CommentTest extends ReaderTest {

    @Test
    public void guestCommentsAfterLoggingInThenReplies() {
        // Seeds a comment by user 2 that the reply later answers. Its id becomes the reply's
        // expected parentId.
        long question = othersComment(7, "收纳盒在哪买的？");
        ActivityController<ActArticleDetail> screen = openArticle(7);
        ActArticleDetail detail = screen.get();
        EditText input = detail.findViewById(R.id.input_text);
        type(input, "分区这个思路很好");
        // A guest's send goes through the login gate, so the second send after logging in is the
        // one that posts.
        click(detail.findViewById(R.id.send_btn));
        logInThroughGate(screen);

        click(detail.findViewById(R.id.send_btn));
        await("comment shown", () -> texts(row(detail, 0)).contains("分区这个思路很好"));
        // The input is cleared once the comment is posted.
        assertEquals("", input.getText().toString());
        Store.Comment comment = lastComment();
        assertEquals(1, comment.userId);
        assertEquals("分区这个思路很好", comment.content);

        View asked = rowWith(detail, "收纳盒在哪买的？");
        // Clicking a comment's text makes it the reply target, and the input hint changes to name
        // its author.
        click(asked.findViewById(R.id.pinglun_content));
        idle(200);
        assertEquals("回复 小美", input.getHint().toString());
        type(input, "文中第三张图有链接");
        click(detail.findViewById(R.id.send_btn));
        await("reply shown", () -> texts(detail.findViewById(R.id.pinglun_list)).contains("文中第三张图有链接"));
        ViewGroup list = detail.findViewById(R.id.pinglun_list);
        View reply = rowWith(detail, "文中第三张图有链接");
        // A reply is inserted directly below the comment it answers.
        assertEquals(list.indexOfChild(asked) + 1, list.indexOfChild(reply));
        assertTrue(texts(reply).contains("海苔君 回复 小美"));
        Store.Comment stored = lastComment();
        assertEquals(question, stored.parentId);
        // The reply's targetId is user 2, the author of the answered comment.
        assertEquals(2, stored.targetId);

        // A fresh screen loads the comments from the server, which shows that both were stored.
        List<String> shown = texts(openArticle(7).get().findViewById(R.id.pinglun_list));
        assertTrue(shown.containsAll(Arrays.asList("分区这个思路很好", "文中第三张图有链接")));
    }

    @Test
    public void blankCommentIsNotSent() {
        logIn();
        ActArticleDetail detail = openArticle(8).get();
        TextView count = detail.findViewById(R.id.pinglun_count_text);
        String before = count.getText().toString();
        int requests = server.requestLog().size();
        // Input made only of spaces must send nothing.
        type(detail.findViewById(R.id.input_text), "   ");
        click(detail.findViewById(R.id.send_btn));
        idle(300);
        // Only requests logged after the click are searched, for a comment/save call.
        assertFalse(server.requestLog().subList(requests, server.requestLog().size()).toString().contains("comment/save"));
        assertEquals(before, count.getText().toString());
    }

    @Test
    public void commentListPagesLikesAndDeletesOwnComment() {
        // Seeds 16 comments on article 6, more than the list's first page shows.
        for (int i = 1; i <= 16; i++) {
            othersComment(6, "第" + i + "条");
        }
        logIn();
        ActArticleDetail detail = openArticle(6).get();
        click(detail.findViewById(R.id.more_pinglun));
        ActCommentDetail comments = follow(ActCommentDetail.class);
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.comment_list)).getRefreshableView();
        await("first page", () -> texts(list).contains("第16条"));
        // The first page shows comment 16 but not comment 1.
        assertFalse(texts(list).contains("第1条"));

        click(comments.findViewById(R.id.want_pinglun));
        type(comments.findViewById(R.id.input_text), "我也做过");
        click(comments.findViewById(R.id.send_btn));
        await("own comment", () -> texts(list).contains("我也做过"));

        swipeUp(list);
        // The adapter count grows as the next page is appended after the swipe.
        await("second page", () -> list.getAdapter().getCount() >= 18);
        // The next-page request carries pageid equal to the id of comment 2.
        assertTrue(server.requestLog().toString().contains("pageid=" + idOf("第2条")));

        // rowWith only sees rows that are laid out, so the list is scrolled back to the top first.
        list.setSelection(0);
        idle(200);
        View liked = rowWith(list, "第16条");
        click(liked.findViewById(R.id.pinglun_btn));
        // The like count updates on screen at once, before the server's answer arrives.
        assertEquals("1", ((TextView) liked.findViewById(R.id.agree_text)).getText().toString());
        // The server records the like as user 1 in the comment's agrees.
        await("like stored", () -> server.store.comments.get(idOf("第16条")).agrees.contains(1L));

        View own = rowWith(list, "我也做过");
        // A long press on one's own comment opens a popup that offers delete.
        own.findViewById(R.id.pinglun_content).performLongClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_btn));
        // The deleted row stays in the list and shows a placeholder text.
        await("deleted", () -> texts(list).contains("该评论已删除"));
        assertFalse(texts(list).contains("我也做过"));
        assertTrue(lastComment().deleted);
    }

    @Test
    public void deletingAnotherUsersCommentIsRefusedByTheServer() {
        long id = othersComment(5, "角落好温馨");
        logIn();
        ActArticleDetail detail = openArticle(5).get();
        View row = rowWith(detail, "角落好温馨");
        View content = row.findViewById(R.id.pinglun_content);
        // The screen offers no delete on another user's comment: a long press copies it.
        content.performLongClick();
        assertEquals("已复制到剪贴板", latestToast());

        // Sent anyway, through the row's own comment action, the server refuses it.
        AppUiUtils.CommentActionListener action = (AppUiUtils.CommentActionListener) shadowOf(content).getOnLongClickListener();
        // The listener is given a freshly inflated delete button from the popup layout. It then
        // runs its delete path even though the screen never offered one.
        action.onClick(LayoutInflater.from(detail).inflate(R.layout.ui_comment_pop_view, null).findViewById(R.id.delete_btn));
        await("refused", () -> "只能删除自己的评论".equals(latestToast()));
        assertTrue(texts(row).contains("角落好温馨"));
        // The server refused, so the stored comment is not marked deleted.
        assertFalse(server.store.comments.get(id).deleted);
    }

    /** A comment by 小美 (user 2) on the article, as another reader posted it. */
    private static long othersComment(long articleId, String text) {
        // Writes under the store's lock, since the server's threads read the same maps.
        synchronized (server.store) {
            Store.Comment c = new Store.Comment();
            c.id = server.store.next("comment");
            c.articleId = articleId;
            c.userId = 2;
            c.content = text;
            c.createTime = System.currentTimeMillis();
            server.store.comments.put(c.id, c);
            return c.id;
        }
    }

    /**
     * Returns the id of the first stored comment whose content equals the text. It fails the test
     * if no comment matches.
     */
    private static long idOf(String text) {
        synchronized (server.store) {
            for (Store.Comment c : server.store.comments.values()) {
                if (text.equals(c.content)) {
                    return c.id;
                }
            }
        }
        throw new AssertionError("no comment " + text);
    }

    /**
     * Returns the category-0 comment with the highest id, or null if none exists. Comments of any
     * other category are skipped.
     */
    private static Store.Comment lastComment() {
        synchronized (server.store) {
            Store.Comment last = null;
            for (Store.Comment c : server.store.comments.values()) {
                last = c.category == 0 && (last == null || c.id > last.id) ? c : last;
            }
            return last;
        }
    }

    /**
     * Returns the comment list's child at the index, so index 0 is the top row.
     */
    private static View row(ActArticleDetail detail, int index) {
        return ((ViewGroup) detail.findViewById(R.id.pinglun_list)).getChildAt(index);
    }

    private static View rowWith(ActArticleDetail detail, String text) {
        return rowWith((ViewGroup) detail.findViewById(R.id.pinglun_list), text);
    }

    /**
     * Checks only the list's direct children, so rows scrolled out of a ListView are not found.
     */
    private static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A finger drags the list up a long way and lets go. */
    private static void swipeUp(View list) {
        // Presses 5 px above the bottom in the middle of the list. It then moves up 60 px every 40
        // ms for 60 steps, 3600 px in total, and lifts the finger 3000 ms after the press.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - 3600, 0));
        // Gives the list time to react to the release and start any load it triggers.
        idle(200);
    }
}
