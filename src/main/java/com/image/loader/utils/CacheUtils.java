/*
 * Helpers for memory-cache keys of the form `uri_WIDTHxHEIGHT`, so one uri can hold an entry per
 * target size. For example, uri `u` at 100x80 gives `u_100x80`. Lookup and removal both match keys
 * by uri prefix.
 */
package com.image.loader.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CacheUtils {
    public static String buildCacheKey(String imageUri, ImageSize targetSize) {
        return new StringBuilder(imageUri).append("_").append(targetSize.getWidth()).append("x").append(targetSize.getHeight()).toString();
    }

    public static Comparator<String> getKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Only the part before the last underscore is compared, so the same uri at
                // different sizes compares equal. A key without an underscore makes `substring`
                // throw.
                return lhs.substring(0, lhs.lastIndexOf("_")).compareTo(rhs.substring(0, rhs.lastIndexOf("_")));
            }
        };
    }

    public static List<Bitmap> findCachedBitmaps(String imageUri, MemoryCache cache) {
        List<Bitmap> resultList = new ArrayList();
        for (String key : cache.keys()) {
            // Matching is by prefix, so entries of any longer uri that begins with `imageUri`
            // match as well.
            if (key.startsWith(imageUri)) {
                resultList.add(cache.get(key));
            }
        }
        return resultList;
    }

    public static void removeCachedEntries(String imageUri, MemoryCache cache) {
        List<String> keys = new ArrayList();
        for (String key : cache.keys()) {
            if (key.startsWith(imageUri)) {
                keys.add(key);
            }
        }
        // Keys are gathered first so that removal happens outside the loop over `cache.keys()`.
        for (String key2 : keys) {
            cache.remove(key2);
        }
    }
}
