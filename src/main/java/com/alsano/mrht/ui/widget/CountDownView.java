/*
 * Draws a countdown ring around a single play or pause icon, with the arc's length proportional to
 * the time remaining. Clicking the icon toggles start and pause. While running, each onDraw
 * recomputes the remaining time from the clock and calls refresh, which posts another invalidate,
 * so drawing drives the timer until it hits zero. Each refresh also reports the remaining time and
 * running state to the listener. The view's size is derived from the icon's measured size plus
 * margin, stroke and padding.
 */
package com.alsano.mrht.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;

/**
 * 进度条+播放按钮
 */

public class CountDownView extends ViewGroup {
    private int playIconRes = R.drawable.bofang_bofang;
    private int pauseIconRes = R.drawable.bofang_zanting;
    private int iconPadding;
    private int ringMargin;
    private int strokeWidth;
    private int ringSize;
    private int trackColor;
    private int progressColor;

    /**
     * Durations are in milliseconds. totalCountTime is the time left when the current run began,
     * and startTime is -1 while not running.
     */
    private int countTime = 3000; //计时器时间,以及最大倒计时，默认3s
    private int totalCountTime = countTime;
    private long startTime;
    private int remainingTime = countTime;
    private ProgressListener progressListener;
    private boolean running = false;
    private ImageView playIcon;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Indices 0 to 7 follow the attribute order of the CountDownView styleable, and each has a
     * default used when the attribute is absent.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        try {
            playIconRes = attributes.getResourceId(0, R.drawable.bofang_bofang);
            pauseIconRes = attributes.getResourceId(1, R.drawable.bofang_zanting);
            iconPadding = attributes.getDimensionPixelSize(2, (int) dpToPx(8));

            ringMargin = attributes.getDimensionPixelSize(3, (int) dpToPx(5));
            strokeWidth = attributes.getDimensionPixelSize(4, (int) dpToPx(5));
            progressColor = attributes.getColor(5, 0xFFFACE01);
            trackColor = attributes.getColor(6, 0xFF080606);

            countTime = attributes.getInt(7, 3000);
            totalCountTime = countTime;
            remainingTime = countTime;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            attributes.recycle();
        }
        // Runs after the attributes are read, so the icon uses the resolved drawable and padding.
        setupPlayIcon();
        // A ViewGroup skips onDraw by default, and without this the ring would never be drawn.
        setWillNotDraw(false);
    }

    private void setupPlayIcon() {
        playIcon = new ImageView(getContext());
        playIcon.setImageResource(playIconRes);
        playIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    pause();
                } else {
                    start();
                }
            }
        });
        addView(playIcon);
    }

    /**
     * For example, with totalCountTime 3000 and a start 1200 ms ago, remaining is 1800. Passing
     * zero clamps it to 0 and stops the timer.
     */
    private void updateRemainingTime() {
        remainingTime = totalCountTime - (int) (System.currentTimeMillis() - startTime);
        if (remainingTime < 0) {
            remainingTime = 0;
            startTime = -1L;
            running = false;
        }
        refresh();
    }

    /**
     * postInvalidate schedules onDraw, which calls updateRemainingTime again while running; this
     * closes the timer loop.
     */
    private void refresh() {
        postInvalidate();
        if (progressListener != null) {
            progressListener.onProgress(remainingTime, running);
        }
    }

    /**
     * Restarts from the full duration only after finishing; otherwise it resumes from the time
     * saved by pause or setProgress.
     */
    public void start() {
        if (remainingTime == 0) {
            totalCountTime = countTime;
            remainingTime = countTime;
        }
        startTime = System.currentTimeMillis();
        running = true;
        refresh();
        playIcon.setImageResource(pauseIconRes);
    }

    public void pause() {
        // The elapsed time is folded into totalCountTime, so a later start resumes there. For
        // example, pausing 1000 ms into 3000 saves 2000.
        if (running) {
            running = false;
            updateRemainingTime();
            totalCountTime = remainingTime;
            startTime = -1L;
        }
    }

    /**
     * The icon is not changed here; the next onDraw sees running false and shows the play icon.
     */
    public void reset() {
        running = false;
        remainingTime = countTime;
        totalCountTime = countTime;
        refresh();
    }

    public int getCount_time() {
        return countTime;
    }

    /**
     * Non-positive values are ignored, and the remaining time is left unchanged until the next
     * reset or finished start.
     */
    public void setCount_time(int count_time) {
        if (count_time > 0) {
            this.countTime = count_time;
        }
    }

    public int getProgress() {
        return remainingTime;
    }

    /**
     * Clamps to the range 0 to countTime, so 5000 with a countTime of 3000 becomes 3000. It also
     * becomes the base for the next resume.
     */
    public void setProgress(int progress) {
        if (progress > countTime) {
            progress = countTime;
        }
        if (progress < 0) {
            progress = 0;
        }
        this.remainingTime = progress;
        totalCountTime = progress;
        refresh();
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // Subtracting the stroke keeps the whole stroke inside ringSize, since a stroke is
        // centered on the radius.
        int radius = (ringSize - strokeWidth) / 2;

        Paint paint = new Paint();

        // Background
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(cx, cy, radius, paint);

        // Progress
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is proportional to the time left, so 1500 of 3000 gives 180 degrees, drawn
        // clockwise from the top at 270 degrees.
        float angle = (360F * remainingTime / countTime);
        canvas.drawArc(oval, 270F, angle, false, paint);

        // Once stopped or finished, the play icon returns; otherwise the timer advances and
        // schedules the next frame.
        if (remainingTime <= 0 || !running) {
            playIcon.setImageResource(playIconRes);
        } else {
            updateRemainingTime();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the icon at its measured size within this view's own bounds.
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;
        int w2 = playIcon.getMeasuredWidth() / 2;
        int h2 = playIcon.getMeasuredHeight() / 2;
        playIcon.layout(centerX - w2, centerY - h2, centerX + w2, centerY + h2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured without constraints, so the icon takes its natural drawable size plus its
        // padding.
        playIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int size = Math.max(playIcon.getMeasuredWidth(), playIcon.getMeasuredHeight());
        // For example, a 40 px icon with margin 5, stroke 5 and padding 8 gives 40 + 18 × 2 = 76
        // px.
        ringSize = size + (ringMargin + strokeWidth + iconPadding) * 2;

        setMeasuredDimension(ringSize + getPaddingLeft() + getPaddingRight(),
                ringSize + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Receives the remaining milliseconds and whether the countdown is running on every refresh.
     */
    public interface ProgressListener {
        void onProgress(int progress, boolean running);
    }
}
