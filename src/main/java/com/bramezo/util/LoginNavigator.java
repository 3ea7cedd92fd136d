/*
 * Opens the login activity, telling it which activity asked and, optionally, which one to open
 * next. The shorter overloads pass a null next class, a null bundle and request code -1 into the
 * four-argument method.
 */
package com.bramezo.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsano.mrht.ui.act.ActLogin;

/***
 * 登录导航
 */
public class LoginNavigator {
	/**启动登录页面*/
	public static final void startLogin(Activity activity) {
		startLogin(activity, null);
	}

	public static final void startLogin(Activity activity, Class<?> nextClass) {
		startLogin(activity, nextClass, null, -1);
	}

	public static final void startLogin(Activity activity, Class<?> nextClass
			, Bundle bundle) {
		startLogin(activity, nextClass, bundle, -1);
	}

	public static final void startLogin(Activity activity, Class<?> nextClass
			, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, ActLogin.class);
		// A caller's bundle is written into directly, so it gains the FROM_ACT and NEXT_ACT
		// entries.
		if (null == bundle) {
			bundle = new Bundle();
		}

		bundle.putString("FROM_ACT", activity.getClass().getName());
		if (null != nextClass) {
			bundle.putString("NEXT_ACT", nextClass.getName());
		}

		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A request code of 0 or more starts the activity for a result; the default -1 starts it
		// plainly and also adds NEW_TASK.
		if (requestCode >= 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}
}
