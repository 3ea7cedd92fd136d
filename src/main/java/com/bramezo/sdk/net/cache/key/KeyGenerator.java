/*
 * Contract for turning an arbitrary string into a cache key string.
 */
package com.bramezo.sdk.net.cache.key;

public interface KeyGenerator {

	public String makeKey(String key);
	
}
