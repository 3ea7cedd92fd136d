/*
 * Works out decode sample sizes and display scales for image loading. A square cap, read once from
 * OpenGL and floored at 2048, bounds every sample size. `computeSampleSize` picks a starting value
 * from the scale type, then `adjustSampleSize` raises it until the sampled image fits the cap.
 */
package com.image.loader.utils;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {
    private static ImageSize maxSize;

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(3379, maxTextureSize, 0);
        // Because of the floor, a query that leaves the array at 0 still yields a 2048x2048 cap.
        int maxWidth = Math.max(maxTextureSize[0], 2048);
        maxSize = new ImageSize(maxWidth, maxWidth);
    }

    private static int adjustSampleSize(int width, int height, int sampleSize, boolean isPowerOf2Scale) {
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();
        // For example, 5000x3000 under a 2048 cap goes 1, 2, 4 in power-of-two mode (1250 wide)
        // and 1, 2, 3 otherwise (1666 wide).
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            if (isPowerOf2Scale) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    public static int computeMinSampleSize(ImageSize srcSize) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();
        // For example, 5000x3000 over 2048 gives ceil(2.44)=3 and ceil(1.46)=2, so the result is
        // 3.
        return Math.max((int) Math.ceil(((float) srcWidth) / ((float) maxWidth)), (int) Math.ceil(((float) srcHeight) / ((float) maxHeight)));
    }

    public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scale) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        int scale;
        switch (scaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    scale = 1;
                    // FIT_INSIDE doubles until both halves fit. For 1000x800 into 100x100, the
                    // halves are 500x400 and the scale stops at 8; the plain ratio max(10, 8)
                    // gives 10.
                    while (halfWidth / scale > targetWidth || halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                    break;
                }
                scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                break;
            case CROP:
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    scale = 1;
                    // CROP doubles only while both halves exceed the target, so the same 1000x800
                    // case stops at 4, and the plain ratio min(10, 8) gives 8.
                    while (halfWidth / scale > targetWidth && halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                    break;
                }
                scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                break;
            default:
                scale = 1;
                break;
        }
        // Integer division yields 0 when the target is larger than the source.
        if (scale < 1) {
            scale = 1;
        }
        return adjustSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);
    }

    public static ImageSize defineTargetSize(ImageAware imageAware, ImageSize maxImageSize) {
        int width = imageAware.getWidth();
        if (width <= 0) {
            width = maxImageSize.getWidth();
        }
        int height = imageAware.getHeight();
        if (height <= 0) {
            height = maxImageSize.getHeight();
        }
        return new ImageSize(width, height);
    }

    public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType scaleType, boolean stretch) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int destWidth = targetSize.getWidth();
        int destHeight = targetSize.getHeight();
        float widthScale = ((float) srcWidth) / ((float) destWidth);
        float heightScale = ((float) srcHeight) / ((float) destHeight);
        // For example, 1000x500 into 200x200 with FIT_INSIDE gives width scale 5 and height scale
        // 2.5, so the height becomes 100 and the result is 200/1000=0.2. Without stretch, a target
        // larger than the source returns 1.
        if ((scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (scaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
        }
        return ((!stretch && destWidth < srcWidth && destHeight < srcHeight) || (stretch && destWidth != srcWidth && destHeight != srcHeight)) ? ((float) destWidth) / ((float) srcWidth) : 1.0f;
    }
}
