/*
 * Mutable holder pairing a value with a Class; both fields are public and start null.
 */
package com.bramezo.ui.base;

public class TypedValue2 {
	public Class<?> type;
	public Object value;
}
