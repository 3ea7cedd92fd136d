/*
 * Stand-in for the QQ connect SDK (not served): QQ chat with a customer-service account (WPA).
 * The QQ client is not rebuilt and nothing opens: startWPAConversation records the account (readable
 * by a test) and answers the error -1, as with no QQ client on the device.
 */
package com.tencent.open.wpa;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class WPA {
    private static String lastUin;

    public WPA(Context context, QQToken token) {
    }

    public int startWPAConversation(Activity activity, String uin, String message) {
        lastUin = uin;
        return -1;
    }

    /** Test hook: the account of the last conversation asked for. */
    public static String getLastUin() {
        return lastUin;
    }
}
