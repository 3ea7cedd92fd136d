// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): analytics. It sends nothing; each
// call is recorded in memory, in order, and events() gives a copy of the record.
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AVAnalytics {
    /** One recorded call: kind is "event" (onEvent) or "open" (trackAppOpened). */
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
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }
}
