/*
 * Drives the two review-publishing screens end to end: it seeds one device photo, logs in, fills
 * in a title, a summary and a picked photo, and publishes. It then checks the article the stub
 * server stored and that its title appears in the review list of 我的发布. Both tests call write,
 * published and listedInMyReviews in that order. write has to run before the publish button is
 * clicked, because it adds the photo whose uploaded address the stored entry is checked against.
 */
package com.alsano.mrht.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActExperienceGoodsPublish;
import com.alsano.mrht.ui.act.ActExperiencePublish;
import com.alsano.mrht.ui.act.ActLinkGoods;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyDeliver;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.widget.PublishTextView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/**
 * Reviews (测评): of a given goods, and one that links its goods; each then listed in 我的发布.
 */
public class ReviewPublishTest extends PublishingTest {

    @Test
    public void reviewOfAGoodsIsListedInMyPublished() {
        // This is the only photo on the device, so it sits at grid position 0, which is the cell
        // write() picks just after the camera cell.
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        logIn();
        // The screen is opened directly with goods id 1 as its "id" extra, and the stored
        // article's goodsId is checked against that value below.
        ActExperiencePublish review = launch(ActExperiencePublish.class,
                new Intent().setClassName("com.alsano.mrht", ActExperiencePublish.class.getName()).putExtra("id", 1L));
        write(review, "面霜用后感", "很滋润");
        click(review.findViewById(R.id.publish_btn));
        // Publishing ends with a start of ActMain, and following it takes that start before the
        // store is read.
        follow(ActMain.class);

        Store.Article article = published("面霜用后感");
        assertEquals(2, article.coverType);
        assertEquals(Long.valueOf(1), article.goodsId);
        // The first entry's content has to equal the first uploaded address, which shows the
        // article points at the uploaded photo and not at its local path.
        assertEquals(uploads().get(0), article.entries.get(0).getString("content"));
        listedInMyReviews("面霜用后感");
    }

    @Test
    public void reviewWithLinkedGoodsIsListedInMyPublished() {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        logIn();
        // This review screen is reached through the 我的 tab's my_tougao entry; the idle lets the
        // tab's content settle before that view is clicked.
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_wode));
        idle(500);
        click(main.findViewById(R.id.my_tougao));
        ActExperienceGoodsPublish review = follow(ActExperienceGoodsPublish.class);
        write(review, "香薰蜡烛测评", "味道很好");
        click(review.findViewById(R.id.add_link_goods));
        ActLinkGoods link = follow(ActLinkGoods.class);
        EditText search = link.findViewById(R.id.input_text);
        type(search, "蜡烛");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The pull-to-refresh wrapper holds the real ListView, whose rows are read and clicked.
        ListView goods = ((PullToRefreshListView) link.findViewById(R.id.goods_list)).getRefreshableView();
        await("goods found", () -> listTexts(goods).contains("香薰蜡烛"));
        // The first result comes after any header rows, so the child index and the position are
        // both offset by the header count.
        goods.performItemClick(goods.getChildAt(goods.getHeaderViewsCount()), goods.getHeaderViewsCount(), 0);
        click(link.findViewById(R.id.confirm_btn));
        // ActLinkGoods was started for a result, so the chosen goods reach the review only once
        // that result is handed back.
        returnResult(review, link);
        click(review.findViewById(R.id.publish_btn));
        // The wait holds until the latest dialog is a showing CustomInfoDialog whose confirm
        // button is attached, and only then is the button clicked.
        await("told it is published", () -> ShadowDialog.getLatestDialog() instanceof CustomInfoDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).isAttachedToWindow());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        follow(ActMain.class);

        Store.Article article = published("香薰蜡烛测评");
        assertEquals(2, article.coverType);
        // Entry 1 is the linked goods, placed after the photo entry at index 0; it is expected to
        // carry contentType 3 and the goods id picked from the search.
        assertEquals(3, article.entries.get(1).getIntValue("contentType"));
        assertEquals(3L, article.entries.get(1).getLongValue("goodsId"));
        listedInMyReviews("香薰蜡烛测评");
    }

    /** Types the title and the summary and adds the first photo. */
    private static void write(Activity screen, String title, String summary) {
        type((EditText) screen.findViewById(R.id.title_text), title);
        type(((PublishTextView) screen.findViewById(R.id.summary_text)).getEntryEditTextView(), summary);
        click(screen.findViewById(R.id.add_image_layout));
        pick(screen, 0);
    }

    /**
     * Waits until an article with exactly this title is stored, then returns the first one;
     * articles that share a title are not told apart.
     */
    private static Store.Article published(String title) {
        await("published", () -> server.store.articles.values().stream().anyMatch(a -> title.equals(a.title)));
        return server.store.articles.values().stream().filter(a -> title.equals(a.title)).findFirst().get();
    }

    private static void listedInMyReviews(String title) {
        // The openParams extra MYPUBLISH_CEPING opens 我的发布 on its review list.
        Intent intent = new Intent().setClassName("com.alsano.mrht", ActMyDeliver.class.getName())
                .putExtra("openParams", "MYPUBLISH_CEPING");
        ActMyDeliver mine = launch(ActMyDeliver.class, intent);
        await("listed in 我的发布", () -> texts(mine).contains(title));
    }
}
