/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it). The chat service
 * is not rebuilt: init/setUserInfo/updateOptions keep what they are given, openServiceActivity
 * starts nothing and records the last title and ConsultSource (a test may read them), and the
 * unread count is 0 unless a test's own call sets it, which tells the registered listeners.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static String lastTitle;
    private static ConsultSource lastSource;
    private static int unreadCount;
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<UnreadCountChangeListener>();

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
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

    /** Test hook: the user info last handed to the service. */
    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    /** Test hook: the title of the last opened service page. */
    public static String getLastTitle() {
        return lastTitle;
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
