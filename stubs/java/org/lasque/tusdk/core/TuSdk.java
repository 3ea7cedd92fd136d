/*
 * Stand-in for the TuSdk image editor SDK (no registry serves it): SDK set-up. It only keeps the
 * app key and the log switch; the stand-in editor needs no resources.
 */
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {
    private static String appKey;
    private static boolean debugLog;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void enableDebugLog(boolean enable) {
        debugLog = enable;
    }
}
