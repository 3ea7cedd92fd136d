/*
 * Stand-in for the QQ connect SDK (not served): QQ chat with a customer-service account (WPA).
 * The QQ client is not rebuilt and nothing opens: startWPAConversation records the call (account
 * and message, readable by a test) and answers 0 only when a test's own call set the QQ client
 * installed; otherwise it answers the error -1, as with no QQ client on the device.
 */
package com.tencent.open.wpa;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class WPA {
    private static boolean clientInstalled;
    private static String lastUin;
    private static String lastMessage;

    private final QQToken token;

    public WPA(Context context, QQToken token) {
        this.token = token;
    }

    public int startWPAConversation(Activity activity, String uin, String message) {
        lastUin = uin;
        lastMessage = message;
        return clientInstalled ? 0 : -1;
    }

    /** Test hook: whether the QQ client is on the device. */
    public static void setClientInstalled(boolean installed) {
        clientInstalled = installed;
    }

    /** Test hook: the account of the last conversation asked for. */
    public static String getLastUin() {
        return lastUin;
    }

    /** Test hook: the message of the last conversation asked for. */
    public static String getLastMessage() {
        return lastMessage;
    }
}
