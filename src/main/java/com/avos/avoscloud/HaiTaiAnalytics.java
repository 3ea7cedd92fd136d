/*
 * Forwards every call straight to AVAnalytics. Activities and fragments alike are reported through
 * the fragment start and end calls, keyed by the MapClass name of their simple class name, so a
 * page's start and end pair up only when both come from the same class.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The app's analytics: events, and the pages seen, under the names that MapClass gives them,
 * through AVAnalytics.
 */
public final class HaiTaiAnalytics {

    private HaiTaiAnalytics() {
    }

    public static void onEvent(Context context, String event) {
        // An event without a label is sent with a null label.
        AVAnalytics.onEvent(context, event, null);
    }

    public static void onEvent(Context context, String event, String label) {
        AVAnalytics.onEvent(context, event, label);
    }

    /**
     * Call this from the activity's onResume and pair it with onPause, which reports the end under
     * the same name.
     */
    public static void onResume(Activity activity) {
        AVAnalytics.onFragmentStart(MapClass.getMapClass(activity.getClass().getSimpleName()));
    }

    public static void onPause(Activity activity) {
        AVAnalytics.onFragmentEnd(MapClass.getMapClass(activity.getClass().getSimpleName()));
    }

    public static void onFragmentStart(Fragment fragment) {
        AVAnalytics.onFragmentStart(MapClass.getMapClass(fragment.getClass().getSimpleName()));
    }

    public static void onFragmentEnd(Fragment fragment) {
        AVAnalytics.onFragmentEnd(MapClass.getMapClass(fragment.getClass().getSimpleName()));
    }

    public static void setAppChannel(String channel) {
        AVAnalytics.setAppChannel(channel);
    }

    public static void enableCrashReport(Context context, boolean enable) {
        AVAnalytics.enableCrashReport(context, enable);
    }

    public static void setAnalyticsEnabled(boolean enable) {
        AVAnalytics.setAnalyticsEnabled(enable);
    }
}
