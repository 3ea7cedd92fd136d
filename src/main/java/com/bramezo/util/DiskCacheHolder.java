/*
 * Lazily builds one static LimitedDiskCache over the diskCache path from DisplayUtils, with a size
 * of 100 × 1,048,576 = 104,857,600 bytes, and returns that same instance on every later call.
 */
package com.bramezo.util;

import com.bramezo.sdk.net.cache.disk.impl.limited.LimitedDiskCache;
import com.bramezo.sdk.util.DisplayUtils;

import java.io.File;

/***
 * 磁盘缓存对象，全局唯一
 */
public class DiskCacheHolder {
	private static final String TAG = DiskCacheHolder.class.getName();

	private static LimitedDiskCache instance;

	public static LimitedDiskCache getCache() {
		if (null == instance) {
			instance = new LimitedDiskCache(new File(DisplayUtils.getCachePath("diskCache")), 100 * 1048576L);// 100M
																									// 磁盘缓存大小
		}
		return instance;
	}
}
