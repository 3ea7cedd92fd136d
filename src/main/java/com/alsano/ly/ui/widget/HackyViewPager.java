/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the base class,
 * prints it, and treats the event as not intercepted so it stays with the children.
 */
package com.alsano.ly.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when the base call throws.
        boolean isIntercept = false;
        try {
            isIntercept=super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return isIntercept;
    }

}
