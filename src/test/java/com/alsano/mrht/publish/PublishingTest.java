package com.alsano.mrht.publish;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActPhotoChoose;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing tests: the device's photos (files and their media store rows), the user's
 * permissions, logging in through ActLogin, and results handed back to the screen that asked.
 */
public abstract class PublishingTest extends AppTest {

    @Before
    public void deviceWithPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** The user has not answered the storage permission yet. */
    protected static void storageNotAnswered() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user allows what the screen asked for in the system's permission dialog. */
    protected static void allow(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // each answer PERMISSION_GRANTED (0)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle(100);
    }

    /** The addresses of the files uploaded in this test, in upload order. */
    protected List<String> uploads() {
        return server.uploads();
    }

    /** Logs in the seeded user 1 as a user does on ActLogin. */
    protected static void logIn() {
        logInSeeded("13800000001");
        while (nextStarted() != null) {
            // what the login opened
        }
    }

    /** A photo on the device: a PNG file of one colour and its row in the media store. */
    protected static String photo(String folder, String name, int color, long time) {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.DATE_MODIFIED, time);
        row.put(MediaStore.Images.Media.DATE_TAKEN, time);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** The main screen on its 晒物 tab, from which the user goes to publish. */
    protected static ActivityController<ActMain> mainOnShaiWu() {
        ActivityController<ActMain> main = Robolectric.buildActivity(ActMain.class).setup();
        click(main.get().findViewById(R.id.main_menu_shaiwu));
        return main;
    }

    /** Hands the app's next start of ActMain to the open one, as Android does with a singleTask screen. */
    protected static ActMain backTo(ActivityController<ActMain> main) {
        Intent[] started = new Intent[1];
        await("ActMain started", () -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (ActMain.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        main.newIntent(started[0]);
        return main.get();
    }

    /** Picks photos (grid positions after the camera cell) in the chooser that the screen opened. */
    protected static void pick(Activity screen, int... photos) {
        ActPhotoChoose choose = follow(ActPhotoChoose.class);
        GridView grid = choose.findViewById(R.id.photos_grid);
        idle(100);
        for (int photo : photos) {
            click(grid.getChildAt(1 + photo).findViewById(R.id.selected_flag));
        }
        click(choose.findViewById(R.id.confirm_btn));
        returnResult(screen, choose);
    }

    /** The shown text view that reads the text, or null. */
    protected static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the child's result to the activity that started it for a result, as Android does. */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle(100);
    }

    /** The device's media store of images: rows with their bucket (folder) as the device keeps them. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, "
                    + "date_modified INTEGER, datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            return builder.query(db, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File folder = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
            values.put(MediaStore.Images.Media.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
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
}
