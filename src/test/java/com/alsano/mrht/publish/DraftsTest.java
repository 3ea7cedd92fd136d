/*
 * Tests of drafts kept from every publishing screen: the photo post, the article, the review and
 * the video post. Each screen is closed with 保存, and the drafts list in 我的草稿 is then expected in
 * the order they were saved. Tapping a draft starts an intent carrying Article_Info_Flag; the test
 * launches that intent's target screen itself. Publishing a reopened draft removes it from the
 * list, and a long-press deletes one. The second test wipes the in-memory app state first, so the
 * draft must come from storage.
 */
package com.alsano.mrht.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticlePublish;
import com.alsano.mrht.ui.act.ActExperienceGoodsPublish;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyCaoGao;
import com.alsano.mrht.ui.act.ActMyDeliver;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.alsano.mrht.ui.act.ActSelectPublish;
import com.alsano.mrht.ui.act.ActVideoDeliver;
import com.alsano.mrht.ui.act.ActVideoPostImageEdit;
import com.alsano.mrht.ui.widget.PublishTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Drafts (草稿): saved from each publishing screen on leaving it, listed in 我的草稿, reopened in
 * the screen they came from, published or deleted; and kept over a restart of the app.
 */
public class DraftsTest extends PublishingTest {

    @Test
    public void draftsFromEachScreenAreListedReopenedPublishedAndDeleted() {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        logIn();
        ActSelectPublish chooser = launch(ActSelectPublish.class);
        // The chooser's photo-post (晒物) entry.
        click(chooser.findViewById(R.id.fabu_lanjie_shaiwu));
        ActNewDeliver photoPost = follow(ActNewDeliver.class);
        pick(photoPost, 0);
        click(photoPost.findViewById(R.id.menu_miaoshu));
        Dialog desc = ShadowDialog.getLatestDialog();
        type((EditText) desc.findViewById(R.id.desc_text), "草稿晒物");
        click(desc.findViewById(R.id.confirm_btn));
        // The photo post is saved first; the drafts list keeps the order in which drafts were
        // saved.
        saveOnLeaving(photoPost);

        ActArticlePublish article = launch(ActArticlePublish.class);
        type((EditText) article.findViewById(R.id.title_text), "草稿文章");
        click(article.findViewById(R.id.add_image_layout));
        pick(article, 0);
        saveOnLeaving(article);

        ActExperienceGoodsPublish review = launch(ActExperienceGoodsPublish.class);
        type((EditText) review.findViewById(R.id.title_text), "草稿测评");
        click(review.findViewById(R.id.add_image_layout));
        pick(review, 0);
        saveOnLeaving(review);

        chooser = launch(ActSelectPublish.class);
        // The video entry opens the cover-frame screen first; its thumbnails must load before
        // right_title moves on to the video post screen.
        click(chooser.findViewById(R.id.fabu_lanjie_shipin));
        ActVideoPostImageEdit cover = follow(ActVideoPostImageEdit.class);
        LinearLayout thumbs = cover.findViewById(R.id.image_list);
        await("thumbnails", () -> thumbs.getChildCount() > 0);
        idle(200);
        click(cover.findViewById(R.id.right_title));
        ActVideoDeliver video = follow(ActVideoDeliver.class);
        type(((PublishTextView) video.findViewById(R.id.summary_text)).getEntryEditTextView(), "草稿视频");
        saveOnLeaving(video);

        ActMyCaoGao drafts = myDrafts();
        ListView list = drafts.findViewById(R.id.caogao_list);
        // Only titles beginning with 草稿 are kept by titles, so other row texts do not disturb this
        // comparison.
        assertEquals(List.of("草稿晒物", "草稿文章", "草稿测评", "草稿视频"), titles(list));
        // A reopened draft comes back in the screen type it was saved from.
        assertEquals(ActArticlePublish.class, reopen(list, 1).getClass());
        assertEquals(ActExperienceGoodsPublish.class, reopen(list, 2).getClass());
        ActVideoDeliver videoAgain = (ActVideoDeliver) reopen(list, 3);
        assertEquals("草稿视频", ((PublishTextView) videoAgain.findViewById(R.id.summary_text)).getEntryEditText().toString());

        // The photo post is reopened last and published. The same ListView is then expected to
        // drop it.
        ActNewDeliver photoAgain = (ActNewDeliver) reopen(list, 0);
        click(photoAgain.findViewById(R.id.fabu_btn));
        follow(ActMain.class);
        await("published", () -> server.store.articles.values().stream().anyMatch(a -> "草稿晒物".equals(a.summary)));
        await("draft gone", () -> titles(list).equals(List.of("草稿文章", "草稿测评", "草稿视频")));
        // One upload: the single photo of the published post.
        assertEquals(1, uploads().size());

        // Calls the long-click listener directly on row 2, which after the removal is 草稿视频. The
        // idle lets the confirm dialog settle before its button is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        idle(100);
        click(confirm.findViewById(R.id.confirm_btn));
        assertEquals(List.of("草稿文章", "草稿测评"), titles(list));
    }

    @Test
    public void draftIsReopenedAndPublishedAfterTheAppRestarts() throws Exception {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        logIn();
        ActArticlePublish article = launch(ActArticlePublish.class);
        // Photo 0 is picked as the cover and again as a body picture, so publishing uploads it
        // twice.
        click(article.findViewById(R.id.post_image_layout));
        pick(article, 0);
        type((EditText) article.findViewById(R.id.title_text), "重启后的文章");
        click(article.findViewById(R.id.add_image_layout));
        pick(article, 0);
        saveOnLeaving(article);

        // a new process: the app's singletons and the login cached in memory are gone
        resetAppState();
        ListView list = myDrafts().findViewById(R.id.caogao_list);
        assertEquals(List.of("重启后的文章"), titles(list));
        ActArticlePublish again = (ActArticlePublish) reopen(list, 0);
        assertEquals("重启后的文章", ((EditText) again.findViewById(R.id.title_text)).getText().toString());
        ImageView shownCover = again.findViewById(R.id.post_image);
        // The cover is loaded from the draft's stored image; publishing waits until it is drawn.
        await("cover shown", () -> shownCover.getDrawable() != null);
        idle(200);
        click(again.findViewById(R.id.publish_btn));
        follow(ActMain.class);
        // The drafts screen's empty-state view, found from the list's root view, shows once the
        // last draft is gone.
        View none = list.getRootView().findViewById(R.id.layout_data_null);
        await("no draft left", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(2, uploads().size());
        Intent mine = new Intent(again, ActMyDeliver.class).putExtra("openParams", "MYPUBLISH_WENZHANG");
        ActMyDeliver myDeliver = launch(ActMyDeliver.class, mine);
        await("listed in 我的发布", () -> texts(myDeliver).contains("重启后的文章"));
    }

    /** Closes the screen and answers 保存 to the question whether to keep a draft. */
    private static void saveOnLeaving(Activity screen) {
        // Closing asks whether to keep a draft; ok_btn in the latest dialog answers 保存, and the
        // screen must then be finishing.
        click(screen.findViewById(R.id.close_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        assertTrue(screen.isFinishing());
    }

    /** 我的草稿, opened from the Me tab. */
    private static ActMyCaoGao myDrafts() {
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_wode));
        // Lets the Me tab load before its drafts entry is tapped.
        idle(500);
        click(main.findViewById(R.id.my_caogao));
        return follow(ActMyCaoGao.class);
    }

    private static List<String> titles(ListView list) {
        // Draft rows show other texts besides titles; only the prefixes of the titles these tests
        // use are kept.
        return listTexts(list).stream().filter(t -> t.startsWith("草稿") || t.startsWith("重启")).toList();
    }

    /** Taps a draft and starts the screen it opens. */
    private static Activity reopen(ListView list, int position) {
        // The row is built from the adapter rather than taken from the visible children, so a
        // position works whether or not its row is on screen.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        // The tap only records a start; the target class is taken from the intent and launched
        // with that same intent, so the reopened screen receives the draft extras.
        Intent next = nextStarted();
        assertTrue(next.hasExtra("Article_Info_Flag"));
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            // Wraps the checked lookup failure so the helper can keep a plain return type.
            throw new IllegalStateException(e);
        }
    }
}
