/*
 * Stand-in for the Qupai recorder SDK (no registry serves it): its authorization asks the vendor's
 * licence server, which is not rebuilt, so startAuth always refuses, reporting an error to the
 * listener on the main looper as the real authorization answers asynchronously.
 */
package com.duanqu.qupai.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthService {
    private static final AuthService INSTANCE = new AuthService();

    private QupaiAuthListener listener;

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void setQupaiAuthListener(QupaiAuthListener listener) {
        this.listener = listener;
    }

    public void startAuth(Context context, String appKey, String appSecret, String space) {
        final QupaiAuthListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAuthError(-1, "licence server not reachable");
            }
        });
    }
}
