/*
 * Stand-in for the Qupai recorder SDK (no registry serves it). The recorder is a device, not
 * rebuilt here: startAuth issues a session token itself (no network) and reports completion to the
 * listener on the main looper, as the real authorization answers asynchronously.
 */
package com.duanqu.qupai.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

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
        final String token = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAuthComplte(0, token);
            }
        });
    }
}
