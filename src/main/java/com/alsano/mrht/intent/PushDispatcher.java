/*
 * Routes raw push payloads. dispatch parses the JSON, and when extras name a live-room action it
 * turns extendParams into a local broadcast keyed by roomId. Other payloads go to PushNotifier as
 * a system notification if the PUSH_ENABLE preference, true by default, allows it. getInstance
 * keeps one shared dispatcher built from the first context it is given. Any parse or runtime error
 * inside dispatch is printed and dropped, so a bad message never reaches the caller.
 */
package com.alsano.mrht.intent;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.PrefsStore;

public class PushDispatcher {
	private final Context context;

	private static PushDispatcher instance;

	private PushDispatcher(Context context) {
		this.context = context;
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @return PushDispatcher
	 */
	public static PushDispatcher getInstance(Context context) {
		// Double-checked lock: the outer test skips locking once the instance exists, and the
		// inner test stops two threads that both saw null from each building one; context
		// arguments on later calls are ignored.
		if (instance == null) {
			synchronized (PushDispatcher.class) {
				if (instance == null) {
					instance = new PushDispatcher(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 消息分发
	 * 
	 * @param message
	 */
	public void dispatch(String message) {
		try {
			JSONObject root = JSON.parseObject(message);
			// Only messages whose debug field equals 0 are handled; any other value drops the
			// message with no broadcast or notification.
			if (0 == root.getIntValue("debug")) {
				String en = root.getString("extras");
				// The match is on the whole extras text, so an action name anywhere in it routes
				// the message here; if afterOpen then matches none of the four branches below,
				// nothing is sent at all.
				if (isLiveRoomAction(en)) {
					JSONObject extras = JSON.parseObject(en);
					String action = extras.getString("afterOpen");
					String openParams = extras.getString("openParams");
					String extendParams = extras.getString("extendParams");
					// Live-room messages without extendParams are dropped, since every branch
					// below reads its fields from it.
					if (!TextUtils.isEmpty(extendParams)) {
						JSONObject extendParamsObj = JSON.parseObject(extendParams);
						if ("GO_LIVEROOM_AGREE".equals(action)) {
							int count = extendParamsObj.getIntValue("agree");
							Intent intent = new Intent("ACTION_PRAISE_COUNT_CHANGED");
							intent.putExtra("roomId", openParams);
							intent.putExtra("praiseCount", count);
							LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
						} else if ("GO_LIVEROOM_DYNAMIC".equals(action)) {
							int invite = extendParamsObj.getIntValue("invite");
							int online = extendParamsObj.getIntValue("online");
							Intent intent = new Intent("ACTION_FANS_COUNT_CHANGED");
							intent.putExtra("roomId", openParams);
							intent.putExtra("invite", invite);
							intent.putExtra("online", online);
							LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
						} else if ("GO_LIVEROOM_FORCEQUIT".equals(action)) {
							String msg = extendParamsObj.getString("message");
							Intent intent = new Intent("ACTION_LIVEROOM_FORCEQUIT");
							intent.putExtra("roomId", openParams);
							intent.putExtra("message", msg);
							LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
							// Besides the broadcast, a force-quit also posts an EventMessage with
							// code 20 on the shared event bus.
							EventBusHolder.getEventBus().post(new EventMessage(20));
						} else if ("GO_LIVEROOM_GOODS".equals(action)) {
							Intent intent = new Intent("ACTION_RECEIVE_GOODS");
							intent.putExtra("roomId", openParams);
							// Goods data is passed on as the raw extendParams JSON text, for the
							// receiver to parse.
							intent.putExtra("data", extendParams);
							LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
						}
					}
				} else {
					if (PrefsStore.getInstance().getBoolean("PUSH_ENABLE", true)) {
						// 处理推送消息
						PushNotifier.handlePushMessage(root);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLiveRoomAction(String en) {
		if (en == null) {
			return false;
		}
		return en.contains("GO_LIVEROOM_AGREE") || en.contains("GO_LIVEROOM_DYNAMIC") || en.contains("GO_LIVEROOM_FORCEQUIT")
				|| en.contains("GO_LIVEROOM_GOODS");
	}
}
