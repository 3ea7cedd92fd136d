/*
 * Reacts to two broadcast actions. For a mrht.PUSH broadcast whose Channel extra matches the
 * configured app id, the Data extra is handed to PushIntentService. For a DATA_ERROR_STATUS
 * broadcast with status 1000 or 1002, the session ends. A logged-in user is sent to ActLogin;
 * otherwise the stored login is reset and LoginTask is queued, after which the push link is
 * synced. Every exception, including one from a missing extras bundle, is caught and printed, and
 * nothing further runs for that broadcast.
 */
package com.alsano.mrht.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.service.PushIntentService;
import com.alsano.mrht.task.LoginTask;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.net.dispatch.TaskExecutor;

public class CustomReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String action = intent.getAction();
			Logger.info("CustomReceiver", "rec Action:"+action);
			if("mrht.PUSH".equals(action)){
				if ("YOUR_LEANCLOUD_APP_ID".equals(intent.getExtras().getString(
			            "com.avos.avoscloud.Channel"))) {
			      String data = intent.getExtras().getString(
			              "com.avos.avoscloud.Data");
			      Intent push = new Intent(context, PushIntentService.class);
			      push.putExtra("data", data);
			      context.startService(push);
			    }
			}else if ("com.bramezo.sdk.action.DATA_ERROR_STATUS".equals(action)) {
				String url = intent.getStringExtra("URL");
				// A missing STATUS reads as -1, which matches neither branch, so only the push
				// link sync runs.
				int errCode = intent.getIntExtra("STATUS", -1);
				if(UserSession.isLoggedIn()){
					if ((errCode == 1000)||(errCode == 1002)) {

					  UserSession.saveUserLogin((UserLogin) null);
		        	  UserSession.clearLogin();

		              Intent next = new Intent(context, ActLogin.class);
		              // NEW_TASK is required because a receiver's context is not an Activity.
		              // NEXT_ACT and MAIN_TAB_INDEX 0 are passed for ActLogin to read.
		              next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		              next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		              next.putExtra("NEXT_ACT", ActMain.class.getName());
		              next.putExtra("MAIN_TAB_INDEX", 0);
		              context.startActivity(next);
		              HaiTaiAnalytics.onEvent(context, "登录超时");
		            }
					
				}else{
					if ((errCode == 1000)||(errCode == 1002)) {
						// Errors from the trace, auth-token and device-auth URLs return here and
						// skip both the relogin and the push link sync.
						if(ApiConfig.traceUrl.equals(url)||ApiConfig.authTokenUrl.equals(url)||ApiConfig.deviceAuthUrl.equals(url)){
							return;
						}else{
							UserSession.saveLogin(null, true);
				        	UserSession.clearLogin();
							TaskExecutor.execute(new LoginTask());
						}
						
		            }
				}
				UserSession.syncPushLink();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
