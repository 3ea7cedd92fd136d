/*
 * Tests the profile screen ActUserInfo, opened from the avatar on the 我的 tab. Edits to avatar,
 * background, sex, interests, nickname and phone are saved and checked in the stub store and back
 * on the tab. A taken or blank nickname shows a toast and saves nothing. Screens started for a
 * result are driven by hand: the test reads the started intent from the Robolectric shadow, runs
 * or imitates that screen, and feeds its result back with receiveResult.
 */
package com.alsano.mrht.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActModifyFeatures;
import com.alsano.mrht.ui.act.ActPhotoChoose;
import com.alsano.mrht.ui.act.ActUserInfo;
import com.alsano.mrht.ui.act.ActUserSex;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人资料 (ActUserInfo / FragmentUserInfo): avatar, background, nickname, phone, sex, interests. */
public class ProfileTest extends MeTest {

    private Store.User me;

    @Before
    public void seededUser() {
        // Runs before each test to read seeded user 1, whose fields the assertions check after
        // saving.
        me = server.store.users.get(1L);
    }

    private static ActUserInfo openProfile(ActMain main) {
        click(main.findViewById(R.id.my_icon));
        ActUserInfo info = follow(ActUserInfo.class);
        // The phone field filling with the seeded number shows that the profile has loaded.
        await("the profile", () -> "13800000001".equals(text(info, R.id.telephone)));
        return info;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The user picks a photo and crops it: the crop screen's output file is written as it would. */
    private static void pickPhoto(ActUserInfo info, int view) throws Exception {
        click(info.findViewById(view));
        ShadowActivity.IntentForResult toPhotos = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ActPhotoChoose.class.getName(), toPhotos.intent.getComponent().getClassName());
        // A 40x40 PNG written to the cache dir becomes the picked photo, so the later upload has a
        // real file to send.
        File photo = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // The picker returns the path in a "photos" string list. Receiving it makes the screen
        // start the crop screen next.
        shadowOf(info).receiveResult(toPhotos.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photos", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ShadowActivity.IntentForResult toCrop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ActCropImage.class.getName(), toCrop.intent.getComponent().getClassName());
        // The crop screen is not run. Instead its output path is read from the intent and the
        // photo copied there; Files.copy throws if that path already exists.
        String cropped = toCrop.intent.getStringExtra("output");
        Files.copy(photo.toPath(), new File(cropped).toPath());
        shadowOf(info).receiveResult(toCrop.intent, Activity.RESULT_OK, new Intent().putExtra("output", cropped));
    }

    @Test
    public void theUserEditsTheProfileAndTheTabShowsIt() throws Exception {
        logIn("13800000001");
        ActMain main = openMeTab();
        ActUserInfo info = openProfile(main);
        assertEquals("海苔君", text(info, R.id.nickname));
        assertEquals("男", text(info, R.id.sex));
        await("interests", () -> text(info, R.id.tv_feature_desc).equals("美妆"));

        pickPhoto(info, R.id.my_icon);
        pickPhoto(info, R.id.my_user_bg);

        click(info.findViewById(R.id.sex_layout));
        ShadowActivity.IntentForResult toSex = shadowOf(info).getNextStartedActivityForResult();
        // The sex screen is launched with the very intent the profile started. Its result code and
        // intent are then handed back unchanged.
        ActUserSex sex = launch(ActUserSex.class, toSex.intent);
        click(sex.findViewById(R.id.sex_layout2));
        shadowOf(info).receiveResult(toSex.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(info, R.id.sex));

        click(info.findViewById(R.id.like_layout));
        ShadowActivity.IntentForResult toFeatures = shadowOf(info).getNextStartedActivityForResult();
        ActModifyFeatures features = launch(ActModifyFeatures.class, toFeatures.intent);
        ListView list = features.findViewById(R.id.pull_list);
        await("features", () -> list.getAdapter().getCount() == server.store.features.size());
        // Tapping the item at position 1 adds 数码 to the existing 美妆, giving 美妆、数码.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        click(features.findViewById(R.id.guide2_bottom));
        // The result is read only after the screen finishes, once guide2_bottom has set it.
        await("interests saved", () -> features.isFinishing());
        shadowOf(info).receiveResult(toFeatures.intent, shadowOf(features).getResultCode(), shadowOf(features).getResultIntent());
        assertEquals("美妆、数码", text(info, R.id.tv_feature_desc));

        type(info.findViewById(R.id.nickname), "海苔君2号");
        type(info.findViewById(R.id.telephone), "13900000009");
        click(info.findViewById(R.id.right_title));
        await("saved", info::isFinishing);
        assertEquals("个人资料修改成功", latestToast());
        assertEquals("海苔君2号", me.nickname);
        assertEquals("13900000009", me.telephone);
        assertEquals("FEMALE", me.sex);
        // Both URLs are among the uploads and differ from each other, so avatar and background
        // were sent as two files.
        assertTrue(server.uploads().contains(me.headUrl));
        assertTrue(server.uploads().contains(me.background));
        assertFalse(me.headUrl.equals(me.background));
        await("the tab's nickname", () -> "海苔君2号".equals(text(main, R.id.my_nickname)));
    }

    @Test
    public void aNicknameTheServerRefusesIsShownAndNothingChanges() {
        logIn("13800000001");
        ActUserInfo info = openProfile(openMeTab());
        type(info.findViewById(R.id.nickname), "小美");
        click(info.findViewById(R.id.right_title));
        // The server refuses 小美 as taken. The screen stays open and the store keeps 海苔君.
        await("refused", () -> "该昵称已被使用".equals(latestToast()));
        assertFalse(info.isFinishing());
        assertEquals("海苔君", me.nickname);

        type(info.findViewById(R.id.nickname), "  ");
        idle(600); // a second tap, past the app's double-tap guard
        click(info.findViewById(R.id.right_title));
        // Read with no await: a blank nickname is refused on the device before any request.
        assertEquals("用户昵称不能为空", latestToast());
    }
}
