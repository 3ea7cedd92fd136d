/*
 * When started with the notify-content extra, it opens the customer service screen with the
 * current user's id in the consult source; with or without the extra, it finishes straight away.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;

import com.alsano.mrht.app.UserSession;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.qiyukf.unicorn.api.ConsultSource;

/**
 * 点击客服通知后打开客服界面并关闭自身
 */

public class ActQiYuNotify extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            ConsultSource source = new ConsultSource("", "", UserSession.getUserId());
            AppUiUtils.openCustomerService(this, source);
            // Replaces the intent so that the extra is gone if getIntent is read again.
            setIntent(new Intent());
        }
        finish();
    }
}
