/*
 * On each broadcast it builds a new, unkept WeChat API instance and registers PayConfig.APP_ID
 * with it, so every broadcast repeats the registration.
 */
package com.alsano.mrht.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsano.mrht.wxpay.PayConfig;
import com.bramezo.sdk.util.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatToMakerPayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("WeChatToMakerPayReceiver", "WeChatToMakerPayReceiver\nWeChatToMakerPayReceiver\nWeChatToMakerPayReceiver\n");
		// 通过WXAPIFactory工厂获取IWXAPI的实例
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// 将应用的appId注册到微信
		api.registerApp(PayConfig.APP_ID);
	}

}
