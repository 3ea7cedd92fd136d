/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): the callback of an
 * asynchronous image load.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable error);
}
