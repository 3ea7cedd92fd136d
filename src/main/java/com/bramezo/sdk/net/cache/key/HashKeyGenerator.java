/*
 * Turns any string into a cache key: the decimal form of its hashCode.
 */
package com.bramezo.sdk.net.cache.key;

public class HashKeyGenerator implements KeyGenerator {

	@Override
	public String makeKey(String key) {
		return String.valueOf(key.hashCode());
	}

}
