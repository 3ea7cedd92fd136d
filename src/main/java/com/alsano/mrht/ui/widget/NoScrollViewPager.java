/*
 * ViewPager whose swiping is turned off when either of two flags is false. In that state it
 * neither intercepts nor handles touches. While both flags are true, it also feeds touches to a
 * GestureDetector that turns a confirmed single tap into performClick. This lets click listeners
 * set on the pager fire.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean scanScroll = true;// 是否可滑动
    /**
     * Besides gating touch, this flag also blocks scrollTo, so scroll positioning through that
     * method is ignored while it is false.
     */
    private boolean canScrollTo = true;
    private GestureDetector gestureDetector; // 单击手势检测

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (scanScroll && canScrollTo) {
            // Created on the first touch that is handled, then reused.
            if (null == gestureDetector)
                gestureDetector = new GestureDetector(new TapClickListener());
            gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        } else
            return false;
    }

    class TapClickListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Only confirmed single taps trigger a click, so the first tap of a double tap does
            // not.
            performClick();
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScroll && canScrollTo)
            return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only canScrollTo affects scrollTo; scanScroll does not.
        if (canScrollTo)
            super.scrollTo(x, y);
    }

    public void setCanscrollTo(boolean canscrollTo) {
        canScrollTo = canscrollTo;
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
}
