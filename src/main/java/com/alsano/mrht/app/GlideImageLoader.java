/*
 * Supplies images to the Unicorn SDK, which `HaiTaiApp` initializes with an instance of this
 * class. Images are loaded through `AppUiUtils` into a Glide target, and the bitmap or the failure
 * is relayed to the SDK's listener. Only the asynchronous path does real work; `loadImageSync`
 * always returns null.
 */
package com.alsano.mrht.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bramezo.util.AppUiUtils;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // The target is typed for `GlideBitmapDrawable`, and its bitmap is what the listener
        // receives; a null resource or a null listener sends nothing.
        SimpleTarget target = new SimpleTarget<GlideBitmapDrawable>() {
            @Override
            public void onResourceReady(GlideBitmapDrawable resource,
                                       GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
                if (resource != null && listener != null) {
                    listener.onLoadComplete(resource.getBitmap());
                }
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed(ex);
                }
            }
        };
        // The width is forwarded, and 0 is passed in the last position where the height would go.
        AppUiUtils.loadImage(context, target, uri, width, 0);
    }

    /**
     * 此方法只有需要按照比例加载本地图片时，才需要实现，否则直接返回null
     *
     * @param imageUri 图片地址
     * @param width    返回图片的宽度，单位为像素
     * @param height   返回图片的高度，单位为像素
     * @return 始终返回null
     */
    @Override
    public Bitmap loadImageSync(String imageUri, int width, int height) {
        return null;
    }
}
