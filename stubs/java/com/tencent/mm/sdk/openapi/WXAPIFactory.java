/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served). WeChat is a billing and
 * sign-in client, not rebuilt: the stand-in client is not installed (registerApp and sendReq
 * return false, support level 0) unless a test's own call sets it installed; then sendReq is
 * accepted and recorded. WeChat answers a pay request through the app's
 * <package>.wxapi.WXPayEntryActivity: the stand-in starts that activity, if the app has one, with
 * "errCode" 0 when a test's own call set the user to pay (setPaid), else -2 (the user backed out),
 * and "prepayId".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** The support level of a client that can pay, as the app compares it. */
    private static final int PAY_SUPPORTED_API = 570425345;

    private static boolean installed;
    private static boolean paid;
    private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }

    /** Test hook: whether the WeChat client is on the device. */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /** Test hook: whether the user pays the pay requests that reach WeChat. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test hook: the requests WeChat accepted. */
    public static List<BaseReq> getSentRequests() {
        return sentRequests;
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public int getWXAppSupportAPI() {
            return installed ? PAY_SUPPORTED_API : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed || req == null) {
                return false;
            }
            sentRequests.add(req);
            if (req instanceof PayReq) {
                Intent answer = new Intent();
                answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                if (context.getPackageManager().resolveActivity(answer, 0) != null) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    answer.putExtra("errCode", paid ? 0 : -2);
                    answer.putExtra("prepayId", ((PayReq) req).prepayId);
                    context.startActivity(answer);
                }
            }
            return true;
        }
    }
}
