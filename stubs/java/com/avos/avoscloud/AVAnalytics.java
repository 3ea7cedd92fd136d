// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): analytics. It sends and keeps
// nothing.
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

public class AVAnalytics {
    public static void setAnalyticsEnabled(boolean enable) {
    }

    public static void setAppChannel(String appChannel) {
    }

    public static void enableCrashReport(Context context, boolean enable) {
    }

    public static void onFragmentStart(String pageName) {
    }

    public static void onFragmentEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void trackAppOpened(Intent intent) {
    }
}
