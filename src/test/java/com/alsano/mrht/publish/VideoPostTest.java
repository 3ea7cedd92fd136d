/*
 * Drives the short-video post from the chooser's video button. It goes through the cover
 * thumbnails, ActVideoDeliver's summary, a picked photo tagged with a goods through
 * ActTagImageEdit and ActAddTag, a text entry and the entry-order screen, then publishes back to
 * the main screen's feed. Each child screen is followed, and its result is handed back to the
 * screen that asked before the next step, because the entries change only when that result
 * arrives. The second test rebuilds the tag editor from saved state while ActAddTag is open, then
 * checks that a tag picked afterwards still lets it confirm and finish.
 */
package com.alsano.mrht.publish;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActAddTag;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActOrderEntry;
import com.alsano.mrht.ui.act.ActSelectPublish;
import com.alsano.mrht.ui.act.ActTagImageEdit;
import com.alsano.mrht.ui.act.ActVideoDeliver;
import com.alsano.mrht.ui.act.ActVideoPostImageEdit;
import com.alsano.mrht.ui.widget.PublishTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The short video post: the recorder's file and thumbnails, the cover, a tagged picture, the
 * entries' order, the upload to the cloud video store and the images, then the feed.
 */
public class VideoPostTest extends PublishingTest {

    @Test
    public void recordedVideoIsUploadedWithItsCoverThenShowsInTheFeed() {
        photo("DCIM/Camera", "a.png", Color.YELLOW, 100);
        logIn();
        // The main screen is kept as a controller so that backTo can later deliver the publish's
        // start of ActMain to this same instance.
        ActivityController<ActMain> home = mainOnShaiWu();
        ActSelectPublish chooser = launch(ActSelectPublish.class);
        click(chooser.findViewById(R.id.fabu_lanjie_shipin));
        ActVideoPostImageEdit cover = follow(ActVideoPostImageEdit.class);
        LinearLayout thumbs = cover.findViewById(R.id.image_list);
        // Waits until the last thumbnail has its image, because that thumbnail is clicked as the
        // cover next.
        await("thumbnails", () -> thumbs.getChildCount() > 0
                && ((ImageView) thumbs.getChildAt(thumbs.getChildCount() - 1)).getDrawable() != null);
        click(thumbs.getChildAt(thumbs.getChildCount() - 1));
        click(cover.findViewById(R.id.right_title));
        ActVideoDeliver deliver = follow(ActVideoDeliver.class);
        type(((PublishTextView) deliver.findViewById(R.id.summary_text)).getEntryEditTextView(), "我的开箱视频");

        click(deliver.findViewById(R.id.add_image_layout));
        // Photo 0 becomes entry 0 in entrys_content_layout, and its edit button opens the tag
        // editor.
        pick(deliver, 0);
        LinearLayout entries = deliver.findViewById(R.id.entrys_content_layout);
        View picture = entries.getChildAt(0);

        click(picture.findViewById(R.id.edit_btn));
        ActTagImageEdit tagEdit = follow(ActTagImageEdit.class);
        ImageView tagged = tagEdit.findViewById(R.id.item_image);
        await("picture shown", () -> tagged.getDrawable() != null);
        // Extra idle time so that the editor has settled before its tag menu is clicked.
        idle(600);
        click(tagEdit.findViewById(R.id.menu_tag));
        ActAddTag tag = follow(ActAddTag.class);
        ListView tags = tag.findViewById(R.id.tag_list);
        await("goods listed", () -> listTexts(tags).contains("蓝牙耳机"));
        // The row view is built from the adapter and clicked at position 1; the assertion at the
        // end expects that pick to give the picture's anchor goodsId 2.
        tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 0);
        returnResult(tagEdit, tag);
        click(tagEdit.findViewById(R.id.confirm_btn));
        returnResult(deliver, tagEdit);
        // Once the tagged picture returns, entry 1 is a text entry, and it gets the detail text.
        type(((PublishTextView) entries.getChildAt(1)).getEntryEditTextView(), "耳机的细节");

        // The order screen is opened and confirmed without changes, so the picture stays first and
        // the text second, as the checks at the end expect.
        click(entries.getChildAt(0).findViewById(R.id.order_btn));
        ActOrderEntry order = follow(ActOrderEntry.class);
        click(order.findViewById(R.id.ok_btn));
        returnResult(deliver, order);

        click(deliver.findViewById(R.id.publish_btn));
        // Publishing starts ActMain again; backTo passes that intent to the existing home through
        // newIntent, and the success banner then shows there.
        ActMain main = backTo(home);
        View done = main.findViewById(R.id.fabu_status_success_layout);
        await("published", () -> done.getVisibility() == View.VISIBLE);
        await("categories", () -> withText(main.findViewById(R.id.category_list), "最新") != null);
        // The clickable row is the parent of the 最新 label, so the click goes to that parent to
        // switch the feed.
        click((View) withText(main.findViewById(R.id.category_list), "最新").getParent());
        await("listed in the feed", () -> texts(main).contains("我的开箱视频"));

        Store.Article article = server.store.articles.values().stream()
                .filter(a -> "我的开箱视频".equals(a.summary)).findFirst().get();
        List<String> uploads = uploads();
        // Three uploads are expected, in this order: the video, whose address is stored as
        // videoThumb, then the cover, then the entry picture.
        assertEquals(3, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).startsWith("http://vod.qcloud.example/upload/video/"));
        assertEquals(uploads.get(0), article.videoThumb);
        assertEquals(1, article.videoLen);
        assertEquals(uploads.get(1), article.cover);
        JSONObject image = article.entries.get(0);
        assertEquals(uploads.get(2), image.getString("content"));
        // The picture's first anchor carries the goods chosen in ActAddTag.
        assertEquals(2L, image.getJSONArray("anchor").getJSONObject(0).getLongValue("goodsId"));
        assertEquals("耳机的细节", article.entries.get(1).getString("content"));
    }

    @Test
    public void aTagPickedAfterTheEditorIsRebuiltLeavesItWorking() {
        photo("DCIM/Camera", "a.png", Color.YELLOW, 100);
        logIn();
        click(launch(ActSelectPublish.class).findViewById(R.id.fabu_lanjie_shipin));
        ActVideoPostImageEdit cover = follow(ActVideoPostImageEdit.class);
        LinearLayout thumbs = cover.findViewById(R.id.image_list);
        await("thumbnails", () -> thumbs.getChildCount() > 0);
        click(cover.findViewById(R.id.right_title));
        ActVideoDeliver deliver = follow(ActVideoDeliver.class);
        click(deliver.findViewById(R.id.add_image_layout));
        pick(deliver, 0);
        click(((LinearLayout) deliver.findViewById(R.id.entrys_content_layout)).getChildAt(0).findViewById(R.id.edit_btn));
        // The tag editor is built by hand from the started intent, so that its controller can
        // later pause, stop, save and destroy it.
        ActivityController<ActTagImageEdit> tagEdit = Robolectric.buildActivity(ActTagImageEdit.class, nextStarted()).setup();
        ImageView tagged = tagEdit.get().findViewById(R.id.item_image);
        await("picture shown", () -> tagged.getDrawable() != null);
        idle(600);
        click(tagEdit.get().findViewById(R.id.menu_tag));
        ActAddTag tag = follow(ActAddTag.class);
        ListView tags = tag.findViewById(R.id.tag_list);
        await("goods listed", () -> listTexts(tags).contains("蓝牙耳机"));

        // the phone is turned while the tag editor is open: the screen under it is rebuilt, as
        // recreate() does (recreate() itself waits for a window focus frame, which the paused
        // frames of AppTest do not give while endless view animations keep one pending)
        Bundle state = new Bundle();
        // Runs the lifecycle steps a rotation runs, saving the state into the bundle before the
        // old instance is destroyed.
        tagEdit.pause().stop().saveInstanceState(state).destroy();
        // The new instance gets the same intent and the saved bundle, so it can restore the
        // editor's state only from that bundle.
        ActTagImageEdit rebuilt = Robolectric.buildActivity(ActTagImageEdit.class, tagEdit.getIntent()).setup(state).get();
        idle(300);
        // The tag is picked after the rebuild, so its result goes to the new instance, and
        // confirming there has to finish it.
        tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 0);
        returnResult(rebuilt, tag);
        click(rebuilt.findViewById(R.id.confirm_btn));
        assertTrue(rebuilt.isFinishing());
    }
}
