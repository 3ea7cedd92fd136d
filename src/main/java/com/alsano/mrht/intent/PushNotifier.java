/*
 * Builds and posts a system notification for a push payload. handlePushMessage reads title, alert,
 * sound and extras, and asks IntentRouter for the target intent, falling back to opening ActMain.
 * showNotification then wraps that intent in a PendingIntent and posts it under an id derived from
 * the extras.
 */
package com.alsano.mrht.intent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.R;
import com.alsano.mrht.notify.NotificationCompat.Builder;
import com.alsano.mrht.ui.act.ActMain;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.ConvertUtils;
import com.bramezo.sdk.util.StringUtils;

public class PushNotifier {
	public static void showNotification(int id, String title, String alert, String sound, Intent intent) {
		// The same id serves as the request code and the notification id, so a later push with
		// that id replaces the shown notification, and FLAG_UPDATE_CURRENT refreshes the pending
		// intent's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Builder builder = new Builder(AppContext.context).setIcon(R.drawable.ic_launcher_small).setContentTitle(title).setAutoCancel(true)
				.setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH)
				.setContentText(alert);

		builder.setTicker(title);
		builder.setLargeIcon(BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.ic_launcher));

		// Only these two sound values are recognized; any other value, null included, leaves the
		// sound settings untouched.
		if ("default".equals(sound)) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else if ("push1.mp3".equals(sound)) {
			builder.setSound(Uri.parse("android.resource://" + AppContext.context.getPackageName() + ""));
		}

		NotificationManager notificationManger = (NotificationManager) AppContext.context.getSystemService(AppContext.context.NOTIFICATION_SERVICE);
		notificationManger.notify(id, builder.build());

	}

	public static void handlePushMessage(JSONObject json) {
		try {
			String title = json.getString("title");
			if (StringUtils.isNotEmpty(title)) {
				title = json.getString("title");
			} else {
				title = "";
			}
			String alert = json.getString("alert");
			String sound = json.getString("sound");

			String extraString = json.getString("extras");
			int id = 0;
			Intent intent = null;
			if (StringUtils.isNotEmpty(extraString)) {
				JSONObject extras = JSON.parseObject(extraString);
				String action = extras.getString("afterOpen");
				String openParams = extras.getString("openParams");
				String extendParams = extras.getString("extendParams");
				// The id is ConvertUtils.toInt applied to afterOpen followed by openParams, each
				// null read as empty; with no extras it stays 0, so all such pushes share one
				// slot.
				id = ConvertUtils.toInt((action == null ? "" : action) + (openParams == null ? "" : openParams));
				intent = IntentRouter.createIntent(title, action == null ? "" : action, (openParams == null ? "" : openParams),
						extendParams, true);
			}

			// The intent is null when extras are empty or IntentRouter yields none; tapping the
			// notification then opens the main activity.
			if (intent == null) {
				intent = new Intent();
				intent.setClass(AppContext.context, ActMain.class);
			}

			// CLEAR_TOP removes activities above an existing instance of the target, so repeated
			// taps do not stack duplicates.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			showNotification(id, title, alert, sound, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
