/*
 * Handles two broadcasts. Push broadcasts have their payload string handed to PushIntentService.
 * Data-error broadcasts with status 1000 or 1002 clear the session and open the login screen,
 * aimed back at the main activity. Any exception, such as from a push intent without extras, is
 * caught and printed, so none escapes onReceive.
 */
package com.alsano.ly.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.net.bean.UserLogin;
import com.alsano.ly.service.PushIntentService;
import com.alsano.ly.ui.act.ActLogin;
import com.alsano.ly.ui.act.ActMain;
import com.bramezo.sdk.util.LogUtils;

public class CustomReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			String action = intent.getAction();
			LogUtils.i("CustomReceiver", "rec Action:"
					+ action);

			if ("mrht.PUSH".equals(action)) {
				
				// If the intent has no extras bundle this throws and lands in the catch below.
				String data = intent.getExtras().getString(
						"com.avos.avoscloud.Data");
				Intent it = new Intent(context, PushIntentService.class);
				it.putExtra("data", data);
				context.startService(it);
			} else if ("com.bramezo.sdk.action.DATA_ERROR_STATUS".equals(action)) {
				String url = intent.getStringExtra("URL");
				// The default of -1 means a broadcast without STATUS never triggers re-login.
				int status = intent.getIntExtra("STATUS", -1);
				// 登录超时或未登录时重新登录
				if (status == 1000
						|| status == 1002) {
					// The stored login is cleared before logout is called.
					AppSession.setUserLogin((UserLogin) null);
					AppSession.logout();
					Intent i = new Intent(context, ActLogin.class);
					// NEW_TASK is needed to start an activity from a receiver's context, and
					// CLEAR_TOP removes activities above an existing login screen.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Names the main activity and tab 0 for the login screen to use after sign-in.
					i.putExtra("NEXT_ACT", ActMain.class.getName());
					i.putExtra("MAIN_TAB_INDEX", 0);
					context.startActivity(i);
					
					HaiTaiAnalytics.onEvent(context, "登录超时");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
