// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the push installation of this
// device. It keeps its fields in memory; a save stores nothing remote and reports success to the
// callback on the main looper.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AVInstallation {
    private static AVInstallation current;
    private final Map<String, Object> fields = new HashMap<String, Object>();

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public synchronized void put(String key, Object value) {
        fields.put(key, value);
    }

    public synchronized Object get(String key) {
        return fields.get(key);
    }

    public void saveInBackground(SaveCallback callback) {
        save(callback);
    }

    public void saveEventually(SaveCallback callback) {
        save(callback);
    }

    private void save(final SaveCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
