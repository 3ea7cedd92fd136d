/*
 * Walks the three-step registration and its failure cases against the stub server. The full path
 * also picks a photo and crops it for the avatar. A test content provider stands in for the
 * device's media store, so the photo picker lists one JPEG written to the camera folder. The
 * cropped file's bytes are then compared with what the server stored for the new user. A separate
 * case rebuilds the register screen from its saved state, as after a rotation. It checks that the
 * destroyed screen no longer listens on the event bus and that the rebuilt one still moves through
 * the steps.
 */
package com.alsano.mrht.account;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActPhotoChoose;
import com.alsano.mrht.ui.act.ActRegister;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep2;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep3;
import com.alsano.mrht.ui.widget.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register in three steps (phone, SMS code, nickname + password + cropped avatar), then log in.
 */
public class RegisterTest extends AccountTest {

    /** The device's media store, holding the photos that the test puts on the device. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Holds one photo row, keyed by column name. The map is static so that takePhoto can fill
         * it and the provider instance that Robolectric creates can read it.
         */
        static final Map<String, Object> photo = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns exactly one row, whatever the URI, selection or order. Each
            // requested column takes its value from the photo map, and a column missing from the
            // map gives null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // The regex unwraps aggregate columns, so a requested column "MAX(datetaken)" is
                // looked up as "datetaken".
                row[i] = photo.get(projection[i].replaceAll("MAX\\((.*)\\)", "$1"));
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo taken with the camera: a JPEG in DCIM/Camera, listed by the media store. */
    private static String takePhoto() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_0001.jpg");
        // Writes a 120×80 solid-colour bitmap as a JPEG at quality 90, so the picker and the
        // cropper have a real image file to decode.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreProvider.photo.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        MediaStoreProvider.photo.put(MediaStore.Images.Media.BUCKET_ID, 1);
        MediaStoreProvider.photo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        MediaStoreProvider.photo.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        // Registers the provider under the media store's authority, so the app's media queries
        // reach it instead of the platform's store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Write permission is granted here, so the screens that read and save image files are
        // allowed to run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return file.getAbsolutePath();
    }

    private static View step(ActRegister register, int id) {
        // Searches only inside the step fragment shown now, because each step reuses the same view
        // ids.
        return register.currentFragment.getView().findViewById(id);
    }

    /** Opens the register screen from login and asks a code for the phone. */
    private static ActRegister askCode(String phone) {
        ActLogin login = launch(ActLogin.class);
        click(login.findViewById(R.id.login_register));
        ActRegister register = follow(ActRegister.class);
        type((TextView) step(register, R.id.showSoft), phone);
        // The tap sends the code request. Callers wait for the code step themselves, because the
        // empty-phone case never reaches it.
        tap(step(register, R.id.login_btn));
        return register;
    }

    @Test
    public void registerWithACroppedAvatarThenLogIn() throws Exception {
        // The photo must be in place before the picker opens, or the grid has nothing to list.
        takePhoto();
        String phone = "13900000061";
        ActRegister register = askCode(phone);
        await("the code step", () -> register.currentFragment instanceof FragmentRegisterStep2);
        assertFalse("the loading dialog still shown", ShadowDialog.getLatestDialog().isShowing());
        type((TextView) step(register, R.id.showSoft), server.lastVerifyCode(phone));
        tap(step(register, R.id.login_btn));
        await("the last step", () -> register.currentFragment instanceof FragmentRegisterStep3);

        tap(step(register, R.id.login_user));
        ActPhotoChoose choose = follow(ActPhotoChoose.class);
        GridView photos = choose.findViewById(R.id.photos_grid);
        // Asks the adapter to build the cell for position 1 directly, instead of reading a
        // laid-out child of the grid.
        View cell = photos.getAdapter().getView(1, null, photos);
        click(cell.findViewById(R.id.selected_flag));
        click(choose.findViewById(R.id.confirm_btn));
        // Hands the picker's intent back to the register screen as its activity result, which then
        // opens the cropper.
        returnResult(choose, register, choose.getIntent());

        ActCropImage crop = follow(ActCropImage.class);
        CropImageView image = crop.findViewById(R.id.crop_image);
        // The photo is decoded asynchronously, so saving waits until the crop view has a drawable.
        await("the photo to crop", () -> image.getDrawable() != null);
        click(crop.findViewById(R.id.save));
        returnResult(crop, register, crop.getIntent());
        // The cropper's "output" extra names the file it wrote. Its bytes are later compared with
        // the avatar bytes the server stored.
        byte[] avatar = Files.readAllBytes(new File(crop.getIntent().getStringExtra("output")).toPath());

        type((TextView) step(register, R.id.login_name), "新朋友");
        type((TextView) step(register, R.id.login_pass), "secret66");
        tap(step(register, R.id.login_btn));
        await("registered", () -> "注册成功，请登录".equals(latestToast()));
        assertTrue(register.isFinishing());
        Store.User user;
        // Reads from the server's store hold its lock, because the server's request threads change
        // the store.
        synchronized (server.store) {
            user = server.store.userByPhone(phone);
        }
        assertEquals("新朋友", user.nickname);
        assertArrayEquals(avatar, server.fileBytes(user.headUrl));

        loginAs(phone, "secret66");
        // Logging in with the new password proves the account works and that the session belongs
        // to the stored user.
        assertEquals(user.id, UserSession.getUserIdValue());
    }

    @Test
    public void aScreenRebuiltWhenTurnedTakesTheStepsAndTheOldOneStopsListening() {
        ActivityController<ActRegister> turned = Robolectric.buildActivity(ActRegister.class).setup();
        Bundle state = new Bundle();
        // Runs the lifecycle a rotation would: pause, stop, save the state into the bundle, then
        // destroy.
        turned.pause().stop().saveInstanceState(state).destroy();
        // A destroyed screen must have unregistered from the event bus; otherwise it would still
        // receive events meant for its replacement.
        assertFalse(EventBusHolder.getEventBus().isRegistered(turned.get()));
        // The replacement is built from the old screen's intent and the saved bundle, as the
        // system does after a rotation.
        ActRegister register = Robolectric.buildActivity(ActRegister.class, turned.getIntent()).setup(state).get();
        // Lets the rebuilt screen finish restoring its step before the test types into it.
        idle(300);
        type((TextView) step(register, R.id.showSoft), "13900000063");
        tap(step(register, R.id.login_btn));
        await("the code step", () -> register.currentFragment instanceof FragmentRegisterStep2);
    }

    @Test
    public void thePhoneStepRefusesAnEmptyPhoneAndATakenOne() {
        ActRegister register = askCode("");
        // An empty phone is refused locally, so its toast appears without waiting for the server.
        assertEquals("填写的手机号码少于11位", latestToast());
        type((TextView) step(register, R.id.showSoft), "13800000001");
        tap(step(register, R.id.login_btn));
        await("the server's answer", () -> "该手机号已注册".equals(latestToast()));
        // The server issues no code for a phone that is already registered.
        assertEquals(null, server.lastVerifyCode("13800000001"));
    }

    @Test
    public void theCodeStepRefusesAWrongCodeAndAnExpiredOne() {
        String phone = "13900000062";
        ActRegister register = askCode(phone);
        await("the code step", () -> register.currentFragment instanceof FragmentRegisterStep2);
        String code = server.lastVerifyCode(phone);
        // Types a code that surely differs from the issued one: "2222" if the real code is "1111",
        // otherwise "1111".
        type((TextView) step(register, R.id.showSoft), code.equals("1111") ? "2222" : "1111");
        tap(step(register, R.id.login_btn));
        await("the wrong code refused", () -> "验证码错误".equals(latestToast()));

        synchronized (server.store) {
            // Setting the expiry 1 ms in the past makes the correct code out of date. The change
            // is made under the store's lock.
            server.store.verifyCodes.get(phone).expiresAt = System.currentTimeMillis() - 1;
        }
        type((TextView) step(register, R.id.showSoft), code);
        tap(step(register, R.id.login_btn));
        await("the expired code refused", () -> "验证码已过期，请重新获取".equals(latestToast()));
        // After both refusals the screen stays on the code step.
        assertTrue(register.currentFragment instanceof FragmentRegisterStep2);
    }
}
