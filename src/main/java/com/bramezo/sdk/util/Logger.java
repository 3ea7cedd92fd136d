package com.bramezo.sdk.util;

import android.util.Log;

/**
 * Tag and message logging through android.util.Log. level is the lowest level written (1 debug,
 * 2 info, 3 error); isDebug tells whether debug output is on.
 */
public final class Logger {

    public static int level = 1;

    private Logger() {
    }

    public static boolean isDebug() {
        return level <= 1;
    }

    public static void debug(String tag, String msg) {
        if (level <= 1) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (level <= 2) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (level <= 3) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, Throwable e) {
        if (level <= 3) {
            Log.e(tag, String.valueOf(e), e);
        }
    }
}
