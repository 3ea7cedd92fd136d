// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): push. No push server exists here:
// deliverPush hands a push to the app in this process the way LeanCloud delivers a push that
// names a custom action, as a broadcast to the app.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PushService {
    private static Class<? extends Activity> defaultCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    /**
     * Delivers a push that arrived on channel with the JSON payload data. When the payload has an
     * "action" field, an Intent with that action is broadcast to this app, with the channel in the
     * extra "com.avos.avoscloud.Channel" and the payload string in "com.avos.avoscloud.Data".
     * Returns false (and delivers nothing) when the payload names no action.
     */
    public static boolean deliverPush(Context context, String channel, String data) {
        JSONObject payload = JSON.parseObject(data);
        String action = payload != null ? payload.getString("action") : null;
        if (action == null || action.length() == 0) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.avos.avoscloud.Channel", channel);
        intent.putExtra("com.avos.avoscloud.Data", data);
        context.sendBroadcast(intent);
        return true;
    }
}
