/*
 * Reads a whole file into memory and writes bitmaps to files. Saving creates any missing parent
 * folder and reports failure as false after logging it.
 */
package com.bramezo.sdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and bitmap helpers.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The initial capacity is the file length, or at least 32, so the buffer rarely grows.
            // The loop still reads to end of stream, so a file that changed size meanwhile is read
            // in full.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Writes the bitmap to path as a JPEG of the given quality.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        return saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            // The result of mkdirs is ignored. If the folder still does not exist, opening the
            // stream throws and the method returns false.
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns compress's own success flag. Try-with-resources closes the stream either
            // way.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Logger.error("BitmapUtil", e);
            return false;
        }
    }
}
