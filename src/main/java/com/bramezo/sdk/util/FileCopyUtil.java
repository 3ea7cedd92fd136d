package com.bramezo.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying files and images, and the bitmap arithmetic that goes with it.
 */
public final class FileCopyUtil {

    /** The longest side an image keeps when copyImage re-encodes it. */
    private static final int MAX_IMAGE_SIDE = 1280;

    private FileCopyUtil() {
    }

    /**
     * Copies the bytes of src to dest, making dest's folder when needed.
     */
    public static boolean copyFile(String src, String dest) {
        File target = new File(dest);
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.error("FileCopyUtil", e);
            return false;
        }
    }

    public static boolean copyImage(File src, String dest) {
        return copyImage(src.getAbsolutePath(), dest);
    }

    /**
     * Writes the image at src to dest as a JPEG, upright and no larger than MAX_IMAGE_SIDE on its
     * longest side. A file that does not decode as an image is copied as it is.
     */
    public static boolean copyImage(String src, String dest) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return copyFile(src, dest);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, MAX_IMAGE_SIDE, MAX_IMAGE_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return copyFile(src, dest);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_IMAGE_SIDE) {
            int scaledWidth = Math.max(1, (int) ((long) bitmap.getWidth() * MAX_IMAGE_SIDE / longest));
            int scaledHeight = Math.max(1, (int) ((long) bitmap.getHeight() * MAX_IMAGE_SIDE / longest));
            Bitmap scaled = scaleBitmap(bitmap, scaledWidth, scaledHeight, true);
            if (scaled != bitmap) {
                recycleBitmap(bitmap);
                bitmap = scaled;
            }
        }
        int degree = readPictureDegree(src);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                recycleBitmap(bitmap);
                bitmap = rotated;
            }
        }
        boolean saved = BitmapUtil.saveBitmap(dest, bitmap, 90);
        recycleBitmap(bitmap);
        return saved;
    }

    /**
     * The size an image of width x height takes when it fills maxWidth less margin on each side:
     * {width, height}.
     */
    public static int[] getScaledSize(int maxWidth, int margin, int width, int height) {
        int w = maxWidth - 2 * margin;
        int h = width <= 0 ? 0 : (int) ((long) height * w / width);
        return new int[]{w, h};
    }

    /**
     * The power of two by which a width x height image is sampled down to cover reqWidth x
     * reqHeight.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * The image at path with the watermark drawn in its lower right corner.
     */
    public static Bitmap addWatermark(String path, Bitmap watermark) {
        Bitmap source = BitmapFactory.decodeFile(path);
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        recycleBitmap(source);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth(), result.getHeight() - watermark.getHeight(), null);
        return result;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * The rotation (0, 90, 180, 270) that the image's EXIF orientation asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
