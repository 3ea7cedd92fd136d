package com.alsano.mrht.ui.widget.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alsano.mrht.ui.widget.pulltozoomview.listener.OnPullZoomListener;

/**
 * A ScrollView showing a header (the zoom view, with an optional header view over it) above the
 * scroll content. Dragging down while at the top makes the header taller by half the finger's
 * travel and scales the zoom view up from its top to fill it; letting go puts both back. With
 * parallax on, the zoom view scrolls away at half speed.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private static final float FRICTION = 2f;

    private final LinearLayout root;
    private final FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private View contentView;
    private int zoomViewWidth;
    private int zoomViewHeight;
    private boolean parallax = true;
    private OnPullZoomListener onPullZoomListener;

    /** Finger y where the current pull began; negative when no pull is under way. */
    private float pullStartY = -1;
    /** Header height, and its layout height, from before the current pull. */
    private int baseHeight;
    private int baseLayoutHeight;
    private int pulledBy;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The view that scales when pulled; it lies under the header view. */
    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        headerContainer.addView(view, 0);
        applyZoomViewSize();
    }

    /** The view laid over the zoom view; it does not scale. */
    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        headerContainer.addView(view);
    }

    /** The content below the header. */
    public void setScrollContentView(View view) {
        if (contentView != null) {
            root.removeView(contentView);
        }
        contentView = view;
        root.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
        if (zoomView != null) {
            zoomView.setTranslationY(parallax ? getScrollY() / 2f : 0);
        }
    }

    /** The size of the whole header (zoom view and header view). */
    public void setHeaderSize(int width, int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    /** The size of the zoom view, given before or after the view itself. */
    public void setZoomViewSize(int width, int height) {
        zoomViewWidth = width;
        zoomViewHeight = height;
        applyZoomViewSize();
    }

    private void applyZoomViewSize() {
        if (zoomView != null && zoomViewHeight > 0) {
            zoomView.setLayoutParams(new FrameLayout.LayoutParams(zoomViewWidth, zoomViewHeight));
        }
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        onPullZoomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && zoomView != null) {
            zoomView.setTranslationY(t / 2f);
        }
        if (onPullZoomListener != null) {
            onPullZoomListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() > 0) {
                        pullStartY = -1;
                    } else {
                        if (pullStartY < 0) {
                            pullStartY = ev.getY();
                        }
                        pull((int) ((ev.getY() - pullStartY) / FRICTION));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    pull(0);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void pull(int by) {
        by = Math.max(0, by);
        if (by == pulledBy) {
            return;
        }
        if (pulledBy == 0) {
            baseHeight = headerContainer.getHeight();
            baseLayoutHeight = headerContainer.getLayoutParams().height;
            if (baseHeight <= 0) {
                return;
            }
        }
        pulledBy = by;
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = by == 0 ? baseLayoutHeight : baseHeight + by;
        headerContainer.setLayoutParams(params);
        float scale = (baseHeight + by) / (float) baseHeight;
        zoomView.setPivotX(zoomView.getWidth() / 2f);
        zoomView.setPivotY(0);
        zoomView.setScaleX(scale);
        zoomView.setScaleY(scale);
    }
}
