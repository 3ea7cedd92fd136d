/*
 * Handles push payloads on the IntentService worker thread, one intent at a time. It reads the
 * data extra set by CustomReceiver and passes it to the shared PushDataHandler instance.
 */
package com.alsano.ly.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alsano.ly.push.handler.PushDataHandler;
import com.bramezo.sdk.util.LogUtils;

public class PushIntentService extends IntentService {
	
	private static final String TAG = PushIntentService.class.getName();
    
    /**
     * IntentService needs a no-argument constructor so the system can create it; the name labels
     * its worker thread.
     */
    public PushIntentService(){
    	super("PushIntentService");
    	Log.i(TAG, this + " is constructed");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "begin onHandleIntent() in " + this);
		
		try {
			
			String data = intent.getStringExtra("data");
			
			LogUtils.d("PUSH DATA:", data);
			
			// Passes the application context, which outlives this service.
			PushDataHandler.getInstance(getApplicationContext()).handle(data);
		} catch (Exception e) {
			
			// Failures are printed and swallowed, so the end log still runs and the next queued
			// intent is handled.
			e.printStackTrace();
		}
		Log.i(TAG, "end onHandleIntent() in " + this);
	}

}
