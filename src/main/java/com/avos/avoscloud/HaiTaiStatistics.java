package com.avos.avoscloud;

import android.text.TextUtils;

import com.bramezo.sdk.app.AppContext;

/**
 * The app's click statistics: a page, a code for the control, and the ids it concerns, recorded as
 * an analytics event named by the page with the code and ids as its label ("F8:12").
 */
public final class HaiTaiStatistics {

    private HaiTaiStatistics() {
    }

    public static void addStatistics(String page, String code, String... ids) {
        String label = ids.length == 0 ? code : code + ":" + TextUtils.join(",", ids);
        AVAnalytics.onEvent(AppContext.context, page, label);
    }
}
