/*
 * Reports whether the device has a connected network, and whether that network is Wi-Fi. Both
 * checks ask the ConnectivityManager, reached through AppContext.context, for its active network.
 */
package com.bramezo.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bramezo.sdk.app.AppContext;

/**
 * The state of the active network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * This is null when the system gives no ConnectivityManager or no network is active, and both
     * public checks then answer false.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
