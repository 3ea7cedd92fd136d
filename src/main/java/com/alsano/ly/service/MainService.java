/*
 * Background service that asks to stay alive. onStartCommand returns the START_STICKY value. Below
 * API 18 it runs in the foreground with a blank notification. onDestroy starts a new instance of
 * itself before finishing.
 */
package com.alsano.ly.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bramezo.sdk.util.LogUtils;

public class MainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; callers must use startService.
		return null;
	}

	@Override
	public void onCreate() {

		LogUtils.d("MainService", "onCreate");

		super.onCreate();

		// The foreground call is made only below API 18.
		if (Build.VERSION.SDK_INT < 18) {

			startForeground(273, new Notification());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 1 equals Service.START_STICKY, so the system recreates the service after killing it.
		int r = 1;

		return r;
	}

	@Override
	public void onDestroy() {

		if (Build.VERSION.SDK_INT < 18) {
			// Mirrors the foreground start in onCreate and removes its notification.
			stopForeground(true);

		}

		// 销毁时重新启动自身
		startService(new Intent(this, MainService.class));

		super.onDestroy();

	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();

	}
}
