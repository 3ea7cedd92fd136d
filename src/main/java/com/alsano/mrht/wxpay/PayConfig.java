/*
 * Holds three payment constants, each read once from NDKey by index when the class is initialized.
 */
package com.alsano.mrht.wxpay;

import com.bramezo.util.NDKey;

public final class PayConfig {
	public static final String APP_ID = NDKey.getValue(6);
	public static final String API_KEY = NDKey.getValue(7);
	public static final String MCH_ID = NDKey.getValue(8);	
}
