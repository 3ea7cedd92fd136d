package com.bramezo.util;

import com.b.a.f;
import com.bramezo.sdk.app.AppContext;

/***
 * 磁盘缓存对象，全局唯一
 */
public class DiskCacheHolder {
	private static final String TAG = DiskCacheHolder.class.getName();

	private static f instance;

	public static f getCache() {
		if (null == instance) {
			instance = new f.a_2(AppContext.context).a(100 * 1048576L)// 100M
																									// 磁盘缓存大小
					.a();
		}
		return instance;
	}
}
