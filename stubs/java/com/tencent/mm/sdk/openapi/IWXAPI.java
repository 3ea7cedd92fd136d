/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served): the app's channel to the
 * WeChat client. See WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
