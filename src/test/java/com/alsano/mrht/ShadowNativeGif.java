package com.alsano.mrht;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Test only: gif-drawable decodes with a native library built for Android devices, which a JVM
 * cannot load. These shadows stand for a device that finds no GIF: the views fall back to the
 * plain image path, as they do on a device for a resource or file that is not a GIF.
 */
public class ShadowNativeGif {

    @Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
    public static class ViewUtils {
        @Implementation
        protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
            return false;
        }
    }

    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class InfoHandle {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__(String filePath) throws IOException {
            throw new IOException("not a GIF: " + filePath);
        }
    }
}
