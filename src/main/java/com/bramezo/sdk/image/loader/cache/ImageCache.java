/*
 * Keeps image bytes under their remote URL in a 50 MB least-recently-used disk cache in the app's
 * cache folder, through one lazily created instance. Callers store a file's bytes or a PNG
 * encoding of a bitmap, then look the URL up to get a local file.
 */
package com.bramezo.sdk.image.loader.cache;

import android.graphics.Bitmap;

import com.bramezo.sdk.net.cache.disk.impl.limited.LimitedDiskCache;
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Local copies of remote images, by URL: the app puts what it already has on the device (an
 * uploaded avatar, a sent chat image) so the copy serves the URL.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LimitedDiskCache cache = new LimitedDiskCache(new File(DisplayUtils.getCachePath("imageCache")), 50 * 1024 * 1024);

    private ImageCache() {
    }

    /**
     * Synchronized, so two threads cannot each build their own instance.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void put(String url, String localPath) {
        try {
            // Read or write failures are logged and swallowed, so the caller cannot tell that
            // nothing was stored.
            cache.save(url, BitmapUtil.readBytes(new File(localPath)), null);
        } catch (IOException e) {
            Logger.error("ImageCache", e);
        }
    }

    public void put(String url, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            cache.save(url, out.toByteArray(), null);
        } catch (IOException e) {
            Logger.error("ImageCache", e);
        }
    }

    public boolean contains(String url) {
        // The lookup also refreshes the file's modified time, so a check counts as a use when
        // eviction picks victims.
        return cache.get(url) != null;
    }

    public File getFile(String url) {
        return cache.get(url);
    }
}
