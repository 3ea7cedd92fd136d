package com.bramezo.sdk.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Process-wide holder of the application Context and of the Handler on the main looper. HaiTaiApp
 * calls init first in onCreate, so the rest of the app may read context from then on.
 */
public final class AppContext {

    public static Context context;

    public static Handler mainHandler;

    private AppContext() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops the decoded images held in memory; the disk caches stay.
     */
    public static void onLowMemory() {
        Glide.get(context).clearMemory();
    }

    /**
     * Drops the tasks still waiting on the main handler.
     */
    public static void onTerminate() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
