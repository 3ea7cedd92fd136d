/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it). The chat service
 * is not rebuilt: init/setUserInfo/updateOptions take what they are given and keep nothing,
 * openServiceActivity starts nothing and records the last ConsultSource (a test may read it), and the
 * unread count is 0 unless a test's own call sets it, which tells the registered listeners.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static ConsultSource lastSource;
    private static int unreadCount;
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<UnreadCountChangeListener>();

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        return true;
    }

    public static void updateOptions(YSFOptions ysfOptions) {
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastSource = source;
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    /** Test hook: the source of the last opened service page. */
    public static ConsultSource getLastSource() {
        return lastSource;
    }

    /** Test hook: sets the unread count and tells the registered listeners. */
    public static void setUnreadCount(int count) {
        unreadCount = count;
        for (UnreadCountChangeListener listener : new ArrayList<UnreadCountChangeListener>(listeners)) {
            listener.onUnreadCountChange(count);
        }
    }
}
