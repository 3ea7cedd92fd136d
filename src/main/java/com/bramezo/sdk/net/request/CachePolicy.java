package com.bramezo.sdk.net.request;

/**
 * Whether to read cache, network or both, and in which order.
 */
public enum CachePolicy {
	/**
	 * 网络缓存
	 */
	FROM_NET_CACHE,
	/**
	 * 缓存网络
	 */
	FROM_CACHE_NET,
	/**
	 * 缓存延后的网络
	 */
	FROM_CACHE_LAZY_NET,
	/**
	 * 纯网络
	 */
	FROM_NET,
	/**
	 * 纯缓存
	 */
	FROM_CACHE
}
