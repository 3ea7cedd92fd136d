/*
 * A ScrollView whose interception of touch gestures can be switched off through setCanScroll.
 * While it is switched off, onInterceptTouchEvent returns false, so events go on to the child
 * views instead of being taken over for scrolling.
 */
package com.alsano.mrht.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CanControllScrollView extends ScrollView {
    /**
     * Defaults to true, so the view behaves as a normal ScrollView until told otherwise.
     */
    private boolean canScroll = true;

    public CanControllScrollView(Context context) {
        super(context);
    }

    public CanControllScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanControllScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CanControllScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
