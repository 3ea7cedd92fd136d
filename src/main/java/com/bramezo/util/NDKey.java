/*
 * Loads the native library MyJniLib on first use of the class; both string lookups are native
 * methods.
 */
package com.bramezo.util;

public class NDKey {
	static {
		System.loadLibrary("MyJniLib");
	}

	public static native String getValue(int key);

	public static native String getServerAddress(int index2, int index1);
}
