package com.bramezo.sdk.image.loader.cache;

import android.graphics.Bitmap;

import com.bramezo.sdk.net.cache.disk.impl.limited.LimitedDiskCache;
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DisplayUtils;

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

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void put(String url, String localPath) throws IOException {
        cache.save(url, BitmapUtil.readBytes(new File(localPath)), null);
    }

    public void put(String url, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        cache.save(url, out.toByteArray(), null);
    }

    public boolean contains(String url) {
        return cache.get(url) != null;
    }

    public File getFile(String url) {
        return cache.get(url);
    }
}
