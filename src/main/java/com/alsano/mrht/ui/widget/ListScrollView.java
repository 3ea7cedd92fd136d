/*
 * ScrollView that takes over a touch gesture only when the gesture is mostly vertical and is not a
 * downward pull while already at the top. Otherwise it leaves the events to its children. It
 * records the current scroll offset in onScrollChanged, where the intercept check reads it. It
 * also forwards each scroll change to an optional listener.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListScrollView extends ScrollView {

    private int[] location = new int[2];
    /**
     * Last vertical offset reported by onScrollChanged. A value of 0 means the content is at its
     * top.
     */
    private int scrollY;

    public ListScrollView(Context context) {
        super(context);
    }

    public ListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float lastX;
    private float lastY;
    /**
     * Absolute movement along each axis, summed since ACTION_DOWN. onInterceptTouchEvent compares
     * the two to decide the gesture's direction.
     */
    private float horizontalDistance;
    private float verticalDistance;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int x = (int) ev.getX() + location[0];
        int y = (int) ev.getY() + location[1];
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts both totals at zero, so direction is judged per gesture.
                horizontalDistance = verticalDistance = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float distanceY = currentY - lastY;
                horizontalDistance += Math.abs(currentX - lastX);
                verticalDistance += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // Example: moves of (10,2) then (8,3) give 18 horizontal against 5 vertical, so
                // the gesture stays with the children. A downward finger move (distanceY > 0) at
                // scrollY 0 is also passed on, since the view cannot scroll further up.
                if (horizontalDistance > verticalDistance ||
                        (scrollY == 0 && distanceY > 0)) {
                    // Returns false without calling super, so ScrollView's own drag tracking never
                    // sees this move.
                    return intercept;
                }
                break;
        }
        // DOWN events, UP events and MOVE events that pass the check above reach ScrollView's own
        // decision.
        intercept = super.onInterceptTouchEvent(ev);
        return intercept;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Stored before the listener is notified, so the next intercept check uses the new offset.
        scrollY = t;
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    private OnScrollChangedListener scrollListener;

    public void setOnScrollViewChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static interface OnScrollChangedListener {

        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
