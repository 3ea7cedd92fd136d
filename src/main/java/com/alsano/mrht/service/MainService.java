/*
 * Keeps a started service running. onStartCommand returns START_STICKY, so the system recreates
 * the service after killing it. Below API 18 it enters the foreground with an empty Notification
 * under id 273, and onDestroy starts a new instance of itself. Binding is not supported, since
 * onBind returns null.
 */
package com.alsano.mrht.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bramezo.sdk.util.Logger;

/**
 * 保持服务存活
 */
public class MainService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.debug("MainService", "onCreate");
		super.onCreate();

		if ( Build.VERSION . SDK_INT <18) {
			startForeground(273 , new Notification ());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (Build.VERSION. SDK_INT<18) {
			stopForeground(true);
		}
		Intent localIntent = new Intent(this, MainService. class);
		startService(localIntent);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
