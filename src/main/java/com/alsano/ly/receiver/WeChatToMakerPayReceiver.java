/*
 * On any broadcast it creates a WeChat API object and registers the app id with it; nothing in the
 * intent is read.
 */
package com.alsano.ly.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bramezo.sdk.util.LogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatToMakerPayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.d("WeChatToMakerPayReceiver", "WeChatToMakerPayReceiver\nWeChatToMakerPayReceiver\nWeChatToMakerPayReceiver\n");
		// The app id is left null here and supplied by registerApp on the next line instead.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WECHAT_APP_ID");

	}

}
