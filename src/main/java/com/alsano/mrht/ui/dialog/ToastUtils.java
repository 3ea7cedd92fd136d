/*
 * Reuses one Toast across calls, updating its text and duration, so each new message replaces the
 * visible one instead of queuing behind it.
 */
package com.alsano.mrht.ui.dialog;

import android.widget.Toast;

import com.bramezo.sdk.app.AppContext;

public class ToastUtils {
	private static Toast toast;
	public static void showToast(int id, int duration){
		showToast(AppContext.context.getString(id), duration);
	}
	
	public static void showToast(CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(AppContext.context, text, duration);
		} else {
			toast.setDuration(duration);
 			toast.setText(text);
		}
		toast.show();
	}
}
