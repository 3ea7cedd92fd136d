/*
 * Stand-in for the TuSdk image editor SDK (no registry serves it). The editor UI is not rebuilt:
 * showComponent edits nothing. It saves the input image unchanged to a temp file (the editor's
 * "save to temp" output, which the caller may delete) and, on the main looper, calls the
 * delegate's onComponentFinished with a result whose imageFile is that copy and whose imageSqlInfo
 * is the input. A missing input gives a result without imageFile and an Error.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TuEditMultipleComponent extends TuSdkComponent {
    private final Activity activity;
    private final TuSdkComponentDelegate delegate;
    private final ComponentOption option = new ComponentOption();
    private ImageSqlInfo imageSqlInfo;
    private boolean autoDismissWhenCompleted;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** The component's options; the app reaches the editor's own options through it. */
    public static class ComponentOption {
        private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();

        public TuEditMultipleOption editMultipleOption() {
            return editMultipleOption;
        }
    }

    public ComponentOption componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        this.imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    public void showComponent() {
        final TuSdkResult result = new TuSdkResult();
        result.imageSqlInfo = imageSqlInfo;
        Error error = null;
        try {
            result.imageFile = saveToTemp();
        } catch (IOException e) {
            error = new Error("image could not be read", e);
        }
        final Error finalError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onComponentFinished(result, finalError, null);
                }
            }
        });
    }

    private File saveToTemp() throws IOException {
        if (imageSqlInfo == null || imageSqlInfo.path == null) {
            throw new IOException("no image");
        }
        File dir = new File(activity.getCacheDir(), "tusdk");
        dir.mkdirs();
        String name = new File(imageSqlInfo.path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, "edit_" + System.currentTimeMillis() + (dot >= 0 ? name.substring(dot) : ".jpg"));
        try (InputStream in = new FileInputStream(imageSqlInfo.path);
             OutputStream os = new FileOutputStream(out)) {
            in.transferTo(os);
        }
        return out;
    }
}
