/*
 * Stand-in for the Alipay SDK's PayTask. Alipay is a pay service, not rebuilt, and no network is
 * used: pay() answers in Alipay's result format "resultStatus={..};memo={..};result={..}" that the
 * user cancelled (6001), unless a test's own call set it to answer paid (9000, with the order
 * string as result). The last order string is kept for a test to read.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;
    private static String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Test hook: whether the user pays (true) or cancels (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test hook: the order string of the last pay() call. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
