/*
 * Stand-in for the Qupai recorder SDK (no registry serves it). The recorder is a device and is not
 * rebuilt: showRecordPage opens no camera page. It writes a small plain file as the "recorded
 * video" and plain solid-colour JPEG thumbnails (as many as the session's thumbnail options ask
 * for) under the app's cache dir, and hands them back to the calling activity's onActivityResult
 * with the request code, RESULT_OK and the result bundle "qupai.edit.result" (path, thumbnail[],
 * duration in microseconds = the project's minimum duration), on the main looper, as the real
 * record page returns its result.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class QupaiService {
    private static final int THUMB_SIZE = 64;

    private final Context context;
    private VideoSessionCreateInfo sessionInfo;
    private ProjectOptions projectOptions;
    private UISettings uiSettings;
    private final Map<Integer, String[]> music = new HashMap<Integer, String[]>();

    QupaiService(Context context) {
        this.context = context;
    }

    public void initRecord(VideoSessionCreateInfo info, ProjectOptions options, UISettings settings) {
        this.sessionInfo = info;
        this.projectOptions = options;
        this.uiSettings = settings;
    }

    public void addMusic(int index, String name, String path) {
        music.put(index, new String[]{name, path});
    }

    /** The boolean flag is kept by the real page; it changes nothing here. */
    public void showRecordPage(final Activity activity, final int requestCode, boolean flag) {
        final Intent data = record(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, requestCode, data);
            }
        });
    }

    private Intent record(Activity activity) {
        File dir = new File(activity.getCacheDir(), "qupai");
        dir.mkdirs();
        long stamp = System.currentTimeMillis();
        File video = new File(dir, "video_" + stamp + ".mp4");
        ThumbnailExportOptions thumbOptions = sessionInfo == null ? null : sessionInfo.getThumbnailExportOptions();
        int count = thumbOptions == null ? 1 : Math.max(1, thumbOptions.getCount());
        String[] thumbnails = new String[count];
        try {
            OutputStream out = new FileOutputStream(video);
            try {
                out.write(("stand-in recording " + stamp + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
            for (int i = 0; i < count; i++) {
                File thumb = new File(dir, "thumb_" + stamp + "_" + i + ".jpg");
                writeThumbnail(thumb, Color.HSVToColor(new float[]{360f * i / count, 0.6f, 0.9f}));
                thumbnails[i] = thumb.getAbsolutePath();
            }
        } catch (IOException e) {
            return null;
        }
        float seconds = projectOptions == null ? 1 : projectOptions.getMinDuration();
        Bundle result = new Bundle();
        result.putString("path", video.getAbsolutePath());
        result.putStringArray("thumbnail", thumbnails);
        result.putLong("duration", (long) (seconds * 1000000L));
        Intent data = new Intent();
        data.putExtra("qupai.edit.result", result);
        return data;
    }

    private static void writeThumbnail(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

    /** A failed recording comes back as RESULT_CANCELED, as when the user leaves the page. */
    private static void deliver(Activity activity, int requestCode, Intent data) {
        try {
            Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(activity, requestCode,
                    data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
