package com.alsano.mrht.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around a scrolling view (the refreshable view) with a header above it.
 * When the refreshable view is at its top, dragging down opens the header by half the finger's
 * travel; letting go once the header is at least {@link #HEADER_HEIGHT_DP} tall starts a
 * refresh: the header stays open and the OnRefreshListener is called with getCurrentMode() 1.
 * onRefreshComplete() closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** getCurrentMode() of a refresh started by pulling down. */
    public static final int MODE_PULL_DOWN = 1;

    /** Height of the open header while refreshing, also the pull needed to start one. */
    private static final int HEADER_HEIGHT_DP = 60;
    /** The header opens by the finger's travel divided by this. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView headerText;
    private final int touchSlop;
    private final int refreshHeight;

    private PullToRefreshListeners.OnRefreshListener onRefreshListener;
    private PullToRefreshListeners.HeaderScrollListener headerScrollListener;
    private float downY;
    private boolean pulling;
    private boolean refreshing;
    private int currentMode;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);

        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // The frame wraps the text's set height, so a closed header takes no room even where
        // its parent measures it unbounded (a ListView header).
        FrameLayout header = new FrameLayout(context);
        header.addView(headerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addHeader(header);
    }

    /** Creates the scrolling view held by this container. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the header above the refreshable view. */
    protected void addHeader(View header) {
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /** The mode of the refresh under way ({@link #MODE_PULL_DOWN}), 0 when none is. */
    public int getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(PullToRefreshListeners.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setHeaderScrollListener(PullToRefreshListeners.HeaderScrollListener listener) {
        headerScrollListener = listener;
    }

    public void setLoadingViewBackground(int color) {
        headerText.setBackgroundColor(color);
    }

    /** Touches of the list reach the listener, as they would on the refreshable view itself. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        refreshableView.setOnTouchListener(listener);
    }

    /** Ends the refresh under way, if any, and closes the header. */
    public void onRefreshComplete() {
        refreshing = false;
        currentMode = 0;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(ev);
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(ev);
                if (pulling) {
                    setHeaderHeight(pullHeight(ev));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullHeight(ev) >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startPullIfReady(MotionEvent ev) {
        if (!pulling && !refreshing && ev.getY() - downY > touchSlop && isReadyForPull()) {
            pulling = true;
        }
    }

    /** Whether the refreshable view shows its top, where a pull down starts a refresh. */
    protected boolean isReadyForPull() {
        return !refreshableView.canScrollVertically(-1);
    }

    private int pullHeight(MotionEvent ev) {
        return Math.max(0, (int) ((ev.getY() - downY) / FRICTION));
    }

    private void startRefresh() {
        refreshing = true;
        currentMode = MODE_PULL_DOWN;
        setHeaderHeight(refreshHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        if (refreshing) {
            headerText.setText("正在刷新...");
        } else {
            headerText.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
        }
        ViewGroup.LayoutParams params = headerText.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            headerText.setLayoutParams(params);
            if (headerScrollListener != null) {
                headerScrollListener.onHeaderOffset(height);
            }
        }
    }
}
