/*
 * Stand-in for the Qupai recorder SDK (no registry serves it): hands out the one recorder service
 * of the process.
 */
package com.duanqu.qupai.sdk.android;

import android.content.Context;

public class QupaiManager {
    private static QupaiService service;

    public static synchronized QupaiService getQupaiService(Context context) {
        if (service == null) {
            service = new QupaiService(context.getApplicationContext());
        }
        return service;
    }
}
