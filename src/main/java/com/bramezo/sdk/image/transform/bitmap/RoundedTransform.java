/*
 * Optionally scales the source to a fixed width with its aspect ratio kept. It then paints the
 * result through a shader as a rounded rectangle, inset by margin, on a new ARGB bitmap of the
 * same size. Pixels outside the rectangle stay transparent.
 */
package com.bramezo.sdk.image.transform.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds an image's corners: scaled to width (when positive), with the given corner radius,
 * inset by margin on every side.
 */
public class RoundedTransform extends BitmapTransformation {

    private final int width;
    private final int radius;
    private final int margin;

    public RoundedTransform(Context context, int width, int radius, int margin) {
        super(context);
        this.width = width;
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = toTransform;
        if (width > 0 && source.getWidth() != width) {
            // The height keeps the aspect ratio but is at least 1. An 800x600 source at width 400
            // becomes 400x300. A 4000x1 strip would get 1*400/4000 = 0, which is raised to 1.
            int height = Math.max(1, source.getHeight() * width / source.getWidth());
            source = Bitmap.createScaledBitmap(source, width, height, true);
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A margin of 10 on a 400x300 source draws from (10,10) to (390,290).
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        new Canvas(result).drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The settings are part of the id, so transforms with different width, radius or margin
        // are cached apart.
        return getClass().getName() + width + "-" + radius + "-" + margin;
    }
}
