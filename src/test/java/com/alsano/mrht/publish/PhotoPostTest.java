/*
 * Tests of the photo post (晒物). The picker must wait for the storage permission, its folder menu
 * narrows the grid, and the post is tagged, described and cropped. Publishing goes through the
 * home screen's status banner, and the stub server's stored article is checked against the
 * uploads. Further tests cover publishing with no image and an upload refused because the session
 * has expired. A failed upload leaves one draft, which a retry publishes and clears. Screens hand
 * results back with returnResult, and a permission left unanswered is granted with allow before
 * the picker reads photos.
 */
package com.alsano.mrht.publish;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActAddTag;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.alsano.mrht.ui.act.ActPhotoChoose;
import com.alsano.mrht.ui.act.ActSelectPublish;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.bramezo.util.database.CaoGaoDBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo post (晒物): photos picked from the device, tagged, described, edited and cropped,
 * uploaded by PublishTask and then shown in the feed.
 */
public class PhotoPostTest extends PublishingTest {

    @Test
    public void thePhotoPickerWaitsForTheStoragePermission() {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        // Leaves the storage request unanswered; the grid holds the device's photo only after
        // allow grants it.
        storageNotAnswered();
        ActPhotoChoose choose = launch(ActPhotoChoose.class);
        allow(choose);
        GridView grid = choose.findViewById(R.id.photos_grid);
        await("the device's photo", () -> grid.getCount() == 1);
    }

    @Test
    public void confirmBeforeThePickerIsAllowedStorageBringsBackThePostScreen() {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        logIn();
        storageNotAnswered();
        ActSelectPublish chooser = launch(ActSelectPublish.class);
        click(chooser.findViewById(R.id.fabu_lanjie_shaiwu));
        ActNewDeliver deliver = follow(ActNewDeliver.class);
        allow(deliver);
        // Made unanswered again before the picker opens, so confirm is tapped before the picker is
        // allowed storage. The picker still returns RESULT_OK, and the post screen stays open.
        storageNotAnswered();
        ActPhotoChoose choose = follow(ActPhotoChoose.class);
        click(choose.findViewById(R.id.confirm_btn));
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        returnResult(deliver, choose);
        assertFalse(deliver.isFinishing());
    }

    @Test
    public void photoPostUploadsTheImagesThenShowsInTheFeed() {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        photo("DCIM/Camera", "b.png", Color.GREEN, 200);
        photo("Pictures/Screenshots", "c.png", Color.BLUE, 300);
        logIn();
        // The home screen is opened on the 晒物 tab before publishing; backTo returns to it after
        // the post is sent.
        ActivityController<ActMain> home = mainOnShaiWu();
        storageNotAnswered();
        ActSelectPublish chooser = launch(ActSelectPublish.class);
        click(chooser.findViewById(R.id.fabu_lanjie_shaiwu));
        ActNewDeliver deliver = follow(ActNewDeliver.class);
        allow(deliver);
        ActPhotoChoose choose = follow(ActPhotoChoose.class);
        GridView grid = choose.findViewById(R.id.photos_grid);
        idle(100);
        // Each grid view shows one cell more than its photos: four for all three photos, three
        // once Camera (two photos) is chosen.
        assertEquals(4, grid.getCount());
        click(choose.findViewById(R.id.title_name));
        ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_multi_folder);
        List<String> names = listTexts(folders);
        // Three folder entries: 所有照片 first, then the two folders the photos were placed in.
        assertEquals(3, names.size());
        assertEquals("所有照片", names.get(0));
        // The Camera entry is clicked by the index found from its name, so the order of the
        // folders is not assumed.
        folders.performItemClick(null, names.indexOf("Camera"), 0);
        idle(100);
        assertEquals("Camera", ((TextView) choose.findViewById(R.id.title_name)).getText().toString());
        assertEquals(3, grid.getCount());
        // Children 1 and 2 skip the extra first cell and select both Camera photos.
        click(grid.getChildAt(1).findViewById(R.id.selected_flag));
        click(grid.getChildAt(2).findViewById(R.id.selected_flag));
        click(choose.findViewById(R.id.confirm_btn));
        returnResult(deliver, choose);
        ViewPager pages = deliver.findViewById(R.id.image_viewpager);
        // Both pager pages must be showing a drawn image before the editing menus are used.
        await("photos shown", () -> pages.getChildCount() == 2 && shown(pages.getChildAt(0)) && shown(pages.getChildAt(1)));
        idle(600);

        click(deliver.findViewById(R.id.menu_tag));
        ActAddTag tag = follow(ActAddTag.class);
        type((EditText) tag.findViewById(R.id.input_text), "面霜");
        ListView tags = tag.findViewById(R.id.tag_list);
        // Waits until the search results hold 保湿面霜 and no longer the unrelated 蓝牙耳机, i.e. the
        // filtered list has replaced the initial one.
        await("goods found", () -> listTexts(tags).contains("保湿面霜") && !listTexts(tags).contains("蓝牙耳机"));
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        returnResult(deliver, tag);
        assertTrue(texts(deliver).contains("保湿面霜"));

        click(deliver.findViewById(R.id.menu_miaoshu));
        Dialog desc = ShadowDialog.getLatestDialog();
        type((EditText) desc.findViewById(R.id.desc_text), "冬天的面霜");
        click(desc.findViewById(R.id.confirm_btn));

        // The 美化 menu shows the editing tools, and 裁剪 among them opens the crop screen.
        click(deliver.findViewById(R.id.menu_meihua));
        click(deliver.findViewById(R.id.menu_cut));
        ActCropImage crop = follow(ActCropImage.class);
        ImageView cropped = crop.findViewById(R.id.crop_image);
        await("photo to crop shown", () -> cropped.getDrawable() != null);
        click(crop.findViewById(R.id.save));
        // Saving the crop finishes the screen asynchronously, so its result is returned only once
        // it is finishing.
        await("cropped", crop::isFinishing);
        returnResult(deliver, crop);

        click(deliver.findViewById(R.id.fabu_btn));
        ActMain main = backTo(home);
        View done = main.findViewById(R.id.fabu_status_success_layout);
        await("published", () -> done.getVisibility() == View.VISIBLE);
        // Category labels load after the feed; clicking the parent of the 最新 text switches the
        // feed to it.
        await("categories", () -> withText(main.findViewById(R.id.category_list), "最新") != null);
        click((View) withText(main.findViewById(R.id.category_list), "最新").getParent());
        await("listed in the feed", () -> texts(main).contains("冬天的面霜"));

        Store.Article article = server.store.articles.values().stream()
                .filter(a -> "冬天的面霜".equals(a.summary)).findFirst().get();
        List<String> uploads = uploads();
        assertEquals(2, uploads.size());
        // The first upload is the cover and the first image entry, whose anchor carries the tagged
        // goods (goodsId 1). The description and the second image follow it.
        assertEquals(article.cover, uploads.get(0));
        JSONObject image = article.entries.get(0);
        assertEquals(uploads.get(0), image.getString("content"));
        assertEquals(1L, image.getJSONArray("anchor").getJSONObject(0).getLongValue("goodsId"));
        assertEquals("冬天的面霜", article.entries.get(1).getString("content"));
        assertEquals(uploads.get(1), article.entries.get(2).getString("content"));
    }

    @Test
    public void publishingWithNoImageAsksForOne() {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        logIn();
        ActNewDeliver deliver = openWithPhoto(null);
        HorizontalListView thumbs = deliver.findViewById(R.id.image_list);
        // Removes the only picked photo, so publishing has no image.
        click(thumbs.getChildAt(0).findViewById(R.id.delete_btn));
        click(deliver.findViewById(R.id.fabu_btn));
        assertEquals("请选择一张图片", latestToast());
        assertFalse(deliver.isFinishing());
        // The idle gives any stray upload time to start; none may reach the server.
        idle(500);
        assertTrue(uploads().isEmpty());
    }

    @Test
    public void failedUploadIsShownKeptAsDraftAndRetried() {
        photo("DCIM/Camera", "a.png", Color.RED, 100);
        logIn();
        ActivityController<ActMain> home = mainOnShaiWu();
        ActNewDeliver deliver = openWithPhoto("重试的晒物");
        // the session ends while the user writes: the upload is refused
        server.expireToken(UserSession.getAccessToken());
        click(deliver.findViewById(R.id.fabu_btn));
        ActMain main = backTo(home);
        View failed = main.findViewById(R.id.fabu_status_fail_layout);
        await("failure shown", () -> failed.getVisibility() == View.VISIBLE);
        // The failed post is kept as exactly one draft, and no file was uploaded.
        assertEquals(1, CaoGaoDBManager.getCaoGaoCount(main));
        assertTrue(uploads().isEmpty());

        // A fresh login gives a valid token, so the retry succeeds and removes the draft.
        logIn();
        click(main.findViewById(R.id.fabu_retry_btn));
        View done = main.findViewById(R.id.fabu_status_success_layout);
        await("published", () -> done.getVisibility() == View.VISIBLE);
        assertTrue(server.store.articles.values().stream().anyMatch(a -> "重试的晒物".equals(a.summary)));
        assertEquals(0, CaoGaoDBManager.getCaoGaoCount(main));
    }

    /** The photo post screen with the first photo picked, and described unless null. */
    private static ActNewDeliver openWithPhoto(String description) {
        ActSelectPublish chooser = launch(ActSelectPublish.class);
        click(chooser.findViewById(R.id.fabu_lanjie_shaiwu));
        ActNewDeliver deliver = follow(ActNewDeliver.class);
        pick(deliver, 0);
        if (description != null) {
            click(deliver.findViewById(R.id.menu_miaoshu));
            Dialog desc = ShadowDialog.getLatestDialog();
            type((EditText) desc.findViewById(R.id.desc_text), description);
            click(desc.findViewById(R.id.confirm_btn));
        }
        return deliver;
    }

    private static boolean shown(View page) {
        // A pager page counts as shown once its image view has a drawable.
        return ((ImageView) page.findViewById(R.id.item_image)).getDrawable() != null;
    }
}
