package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap, turned by the rotation asked for, with a crop frame over it: the largest frame
 * of the custom ratio centred on the image (the whole image when no ratio is set). Dragging moves
 * the frame within the image; {@link #getCroppedBitmap()} returns the part of the turned image
 * inside it. Outside the frame the image is covered with the overlay colour.
 */
public class CropImageView extends ImageView {

    /** When the handles or the guide lines are drawn. */
    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    /** An absolute rotation of the image, in degrees clockwise (a multiple of 90). */
    public static class Rotation {
        private final int degrees;

        public Rotation(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    /** The source turned by {@link #degrees}; what is shown and cropped. */
    private Bitmap shown;
    private int degrees;
    private int ratioX;
    private int ratioY;
    /** The crop frame in the pixels of {@link #shown}. */
    private final RectF frame = new RectF();
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int overlayColor = 0xAA1C1C1C;
    private int frameColor = 0xFFFFFFFF;
    private int handleColor = 0xFFFFFFFF;
    private int guideColor = 0xFFFFFFFF;
    private float handleSize;
    private boolean touching;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        handleSize = 14 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        showRotated();
    }

    public void rotateImage(Rotation rotation) {
        degrees = rotation.degrees;
        showRotated();
    }

    private void showRotated() {
        if (source == null) {
            shown = null;
        } else if (degrees % 360 == 0) {
            shown = source;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            shown = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        super.setImageBitmap(shown);
        resetFrame();
    }

    /** Sets the frame's width to height ratio; 0 in either gives a frame over the whole image. */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        resetFrame();
    }

    private void resetFrame() {
        if (shown == null) {
            frame.setEmpty();
            return;
        }
        float w = shown.getWidth();
        float h = shown.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) {
                w = h * ratioX / ratioY;
            } else {
                h = w * ratioY / ratioX;
            }
        }
        float left = (shown.getWidth() - w) / 2;
        float top = (shown.getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /** The part of the (turned) image inside the frame, or null when there is no image. */
    public Bitmap getCroppedBitmap() {
        if (shown == null || frame.isEmpty()) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.min(Math.round(frame.width()), shown.getWidth() - left);
        int height = Math.min(Math.round(frame.height()), shown.getHeight() - top);
        return Bitmap.createBitmap(shown, left, top, width, height);
    }

    /** The frame on screen: its pixels mapped by the image matrix, inside the padding. */
    private RectF frameOnView() {
        RectF rect = new RectF(frame);
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private boolean shows(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && touching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null || frame.isEmpty()) {
            return;
        }
        RectF f = frameOnView();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawRect(0, 0, getWidth(), f.top, paint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        if (shows(guideShowMode)) {
            paint.setColor(guideColor);
            for (int i = 1; i < 3; i++) {
                float x = f.left + f.width() * i / 3;
                float y = f.top + f.height() * i / 3;
                canvas.drawLine(x, f.top, x, f.bottom, paint);
                canvas.drawLine(f.left, y, f.right, y, paint);
            }
        }
        paint.setColor(frameColor);
        canvas.drawRect(f, paint);

        if (shows(handleShowMode)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            float r = handleSize / 2;
            canvas.drawRect(f.left - r, f.top - r, f.left + r, f.top + r, paint);
            canvas.drawRect(f.right - r, f.top - r, f.right + r, f.top + r, paint);
            canvas.drawRect(f.left - r, f.bottom - r, f.left + r, f.bottom + r, paint);
            canvas.drawRect(f.right - r, f.bottom - r, f.right + r, f.bottom + r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float scale = values[Matrix.MSCALE_X];
                if (scale > 0) {
                    moveFrame((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        invalidate();
        return true;
    }

    /** Moves the frame by dx, dy image pixels, keeping it inside the image. */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(dx, shown.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, shown.getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }
}
