// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): analytics. It sends nothing; each
// call is recorded in memory, in order, and events() gives a copy of the record. Nothing is
// recorded while analytics is disabled.
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AVAnalytics {
    /**
     * One recorded call: kind is "event" (onEvent), "open" (trackAppOpened), "pageStart" or
     * "pageEnd" (onFragmentStart / onFragmentEnd, name is the page).
     */
    public static final class Event {
        public final String kind;
        public final String name;
        public final String label;

        Event(String kind, String name, String label) {
            this.kind = kind;
            this.name = name;
            this.label = label;
        }

        @Override
        public String toString() {
            return kind + ":" + name + ":" + label;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<Event>();

    private static boolean enabled = true;

    private static String channel;

    private static boolean crashReport;

    public static void setAnalyticsEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setAppChannel(String appChannel) {
        channel = appChannel;
    }

    public static void enableCrashReport(Context context, boolean enable) {
        crashReport = enable;
    }

    public static void onFragmentStart(String pageName) {
        record(new Event("pageStart", pageName, channel));
    }

    public static void onFragmentEnd(String pageName) {
        record(new Event("pageEnd", pageName, channel));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event("event", eventId, label));
    }

    /** Records an app open; name is the action of the intent that opened it. */
    public static void trackAppOpened(Intent intent) {
        record(new Event("open", intent != null ? intent.getAction() : null, null));
    }

    /** The calls recorded so far, oldest first. */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return new ArrayList<Event>(EVENTS);
        }
    }

    private static void record(Event event) {
        if (!enabled) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }
}
