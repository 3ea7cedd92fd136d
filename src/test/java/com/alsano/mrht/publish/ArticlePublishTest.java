/*
 * An end-to-end test of article submission. It seeds three device photos, then builds an article
 * with a cover, two pictures, text and a linked goods found by search. It reorders the entries by
 * dragging in the order screen, deletes one, and publishes. It then checks what the stub server
 * stored against the uploaded files. Each sub-screen's result is handed back to the publish screen
 * with returnResult, because the flow depends on those results arriving in order.
 */
package com.alsano.mrht.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticlePublish;
import com.alsano.mrht.ui.act.ActLinkGoods;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyDeliver;
import com.alsano.mrht.ui.act.ActOrderEntry;
import com.alsano.mrht.ui.widget.PublishTextView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/**
 * Article submission (投稿): a cover, a title, pictures with text, a linked goods, the entries
 * reordered and one deleted, then the article in 我的发布.
 */
public class ArticlePublishTest extends PublishingTest {

    @Test
    public void articleWithCoverPicturesAndLinkedGoodsIsListedInMyPublished() {
        // Three photos with distinct colours and sizes, picked later by their index 0 to 2.
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        photo("DCIM/Camera", "b.png", Color.GREEN, 200);
        photo("DCIM/Camera", "c.png", Color.BLUE, 300);
        logIn();
        ActArticlePublish publish = launch(ActArticlePublish.class);
        click(publish.findViewById(R.id.post_image_layout));
        // Photo 0 becomes the cover; its upload is the first one the server receives.
        pick(publish, 0);
        type((EditText) publish.findViewById(R.id.title_text), "我的好物清单");
        type(((PublishTextView) publish.findViewById(R.id.summary_text)).getEntryEditTextView(), "三件好物");

        click(publish.findViewById(R.id.add_image_layout));
        // Adds photos 1 and 2 as body pictures; the entries layout's second child is a text entry
        // that gets the caption.
        pick(publish, 1, 2);
        LinearLayout entries = publish.findViewById(R.id.entrys_content_layout);
        type(((PublishTextView) entries.getChildAt(1)).getEntryEditTextView(), "第一张图");

        click(publish.findViewById(R.id.add_link_goods));
        ActLinkGoods link = follow(ActLinkGoods.class);
        EditText search = link.findViewById(R.id.input_text);
        type(search, "耳机");
        // Fires the keyboard's search action directly on the field, as pressing the search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView goods = ((PullToRefreshListView) link.findViewById(R.id.goods_list)).getRefreshableView();
        await("goods found", () -> listTexts(goods).contains("蓝牙耳机"));
        // ListView positions count header views, so the first real row sits at the header count.
        goods.performItemClick(goods.getChildAt(goods.getHeaderViewsCount()), goods.getHeaderViewsCount(), 0);
        click(link.findViewById(R.id.confirm_btn));
        returnResult(publish, link);

        click(entries.getChildAt(0).findViewById(R.id.order_btn));
        ActOrderEntry order = follow(ActOrderEntry.class);
        GridView grid = order.findViewById(R.id.drag_grid_view);
        // Lets the grid lay out first, since drag reads each child's bounds.
        idle(200);
        // Moves grid item 3 onto slot 0; the final checks expect the linked goods (contentType 3,
        // goodsId 2) as the first entry.
        drag(grid, grid.getChildAt(3), grid.getChildAt(0));
        // Deletes the item now at slot 3. Only the cover and one picture are then uploaded, so two
        // uploads are expected.
        click(grid.getChildAt(3).findViewById(R.id.entry_delete));
        click(order.findViewById(R.id.ok_btn));
        returnResult(publish, order);

        click(publish.findViewById(R.id.publish_btn));
        follow(ActMain.class);
        // Waits for the stub store to hold an article with this title before the published list is
        // opened.
        await("published", () -> server.store.articles.values().stream().anyMatch(a -> "我的好物清单".equals(a.title)));
        Intent mine = new Intent(publish, ActMyDeliver.class).putExtra("openParams", "MYPUBLISH_WENZHANG");
        ActMyDeliver myDeliver = launch(ActMyDeliver.class, mine);
        await("listed in 我的发布", () -> texts(myDeliver).contains("我的好物清单"));

        Store.Article article = server.store.articles.values().stream()
                .filter(a -> "我的好物清单".equals(a.title)).findFirst().get();
        List<String> uploads = uploads();
        assertEquals(2, uploads.size());
        // Cover type 0 with the first upload as the cover. The three entries in order are: the
        // goods, the remaining picture (the second upload), and the caption.
        assertEquals(0, article.coverType);
        assertEquals(uploads.get(0), article.cover);
        List<JSONObject> sent = article.entries;
        assertEquals(3, sent.size());
        assertEquals(3, sent.get(0).getIntValue("contentType"));
        assertEquals(2L, sent.get(0).getLongValue("goodsId"));
        assertEquals(uploads.get(1), sent.get(1).getString("content"));
        assertEquals("第一张图", sent.get(2).getString("content"));
    }

    /** Long-presses an item of the grid and drags it onto another, as a finger does. */
    private static void drag(GridView grid, View from, View to) {
        // Every event shares the same downTime, as one gesture needs. The 1100 ms idle after
        // ACTION_DOWN passes the long-press timeout so the grid starts a drag. The move and the
        // release then land on the target's centre, computed from child bounds in the grid's own
        // coordinates.
        long down = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1100);
        float toX = to.getLeft() + to.getWidth() / 2f;
        float toY = to.getTop() + to.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        idle(400);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now + 400, MotionEvent.ACTION_UP, toX, toY, 0));
        idle(100);
    }
}
