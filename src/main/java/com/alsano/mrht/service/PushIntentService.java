/*
 * Handles each push payload off the main thread. CustomReceiver starts this service with a data
 * extra. onHandleIntent runs on the IntentService worker, one intent at a time, and passes that
 * string to the PushDispatcher instance built from the application context.
 */
package com.alsano.mrht.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alsano.mrht.intent.PushDispatcher;
import com.bramezo.sdk.util.Logger;

public class PushIntentService extends IntentService {

	  private static final String LOG_TAG = PushIntentService.class.getName();

	  public PushIntentService() {
	    super("PushIntentService");
	    Log.i(LOG_TAG, this + " is constructed");
	  }

	  @Override
	  protected void onHandleIntent(Intent intent) {
	    Log.i(LOG_TAG, "begin onHandleIntent() in " + this);
	    // Any exception from reading or dispatching is printed, so the end log line always runs
	    // and the worker moves on to the next queued intent.
	    try {
	      String data = intent.getStringExtra("data");
	      Logger.debug("PUSH DATA:",data);
	      PushDispatcher instance = PushDispatcher.getInstance(PushIntentService.this.getApplicationContext());
	      
	      instance.dispatch(data);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    Log.i(LOG_TAG, "end onHandleIntent() in " + this);
	  }
	}
