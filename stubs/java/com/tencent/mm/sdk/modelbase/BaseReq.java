/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served): base of the requests sent
 * to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
