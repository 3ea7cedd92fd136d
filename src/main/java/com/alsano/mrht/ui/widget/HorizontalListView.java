/*
 * Adapter changes only mark the children stale and request a layout; the next onMeasure rebuilds
 * one child per item, measures each at its natural width, and onLayout lines them up from the left
 * padding and records the full row width. Scrolling moves the view's scrollX, always clamped to
 * that width by clampScroll, so children keep their content coordinates. Sideways drags are taken
 * from children in onInterceptTouchEvent and handled in onTouchEvent, which scrolls, starts an
 * OverScroller fling that computeScroll advances frame by frame, or turns a short touch into a
 * tap.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list laid out in one row and scrolled sideways by dragging or flinging. It holds a view for
 * every item of its adapter (the lists it shows are short). A tap on an item calls the
 * OnItemClickListener with the item's position; without one, or off the items, the tap calls the
 * view's OnClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by the observer and setAdapter and cleared by fillChildren, so children are rebuilt only
     * in the next measure pass, not at the moment the data changes.
     */
    private boolean dataChanged;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated adapter is handled like a change: every child is rebuilt from
            // whatever the adapter now reports.
            onChanged();
        }
    };
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnClickListener clickListener;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Width of all children plus both paddings, set in onLayout; clampScroll reads it, so it is 0
     * until the first layout.
     */
    private int contentWidth;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The old adapter's views are dropped here so fillChildren never passes them to the new
        // adapter as convertView.
        removeAllViewsInLayout();
        scroller.forceFinished(true);
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the item at position to the left edge, as far as the row allows. */
    @Override
    public void setSelection(int position) {
        // Child index equals adapter position because fillChildren adds children in item order;
        // before the first measure there are no children and the call does nothing.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clampScroll(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    /** AdapterView refuses click listeners; this one is called for taps that hit no item listener. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /** One child per item, given the old child at its position to reuse where the view type allows. */
    private void fillChildren() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // An old view is reused only when the adapter has one view type, because the child at
            // the same index might otherwise be of a different type; old children beyond the new
            // count are simply dropped.
            View convertView = i < old.length && adapter.getViewTypeCount() == 1 ? old[i] : null;
            View child = adapter.getView(i, convertView, this);
            LayoutParams params = child.getLayoutParams();
            // addViewInLayout adds without requesting another layout, which matters because this
            // runs inside onMeasure.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren();
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // An unspecified width lets each child take its natural width, so the row may be much
        // wider than the view.
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childrenHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unbounded, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
            childrenHeight = Math.max(childrenHeight, child.getMeasuredHeight());
        }
        // The height is the tallest child plus vertical padding, bounded by the parent's spec; the
        // width just follows the spec.
        int height = resolveSize(childrenHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x + getPaddingRight();
        // Re-clamping keeps the scroll valid when content shrinks: with scrollX 200 and content
        // now 250 wide in a 300 wide view, clampScroll returns 0.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // Maximum scroll is contentWidth minus view width, floored at 0; for 500 content in a 300
        // view the range is 0 to 200.
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once dragging turns true the stream is taken from the child, which gets a cancel, and
        // later events go to onTouchEvent; the down position is recorded here because a child may
        // have consumed ACTION_DOWN.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                if (dragging) {
                    // Scroll moves opposite the finger: lastX 200 and x 180 add 20 to scrollX.
                    scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The velocity is negated for the same reason, and the fling's upper bound
                        // is clampScroll(Integer.MAX_VALUE), the row's maximum scroll.
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, clampScroll(Integer.MAX_VALUE), 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    // Adding scrollX converts the touch to content coordinates, matching the
                    // children's left and right, which are laid out unscrolled.
                    onTap(ev.getX() + getScrollX(), ev.getY());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached from ACTION_UP through the fall-through as well, so every gesture ends
                // by releasing the tracker; the next touch obtains a new one.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A drag starts only past the touch slop and when the move is more horizontal than
        // vertical; once set it lasts until up or cancel.
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            if (getParent() != null) {
                // Keeps ancestors, such as a vertical scroller, from intercepting the rest of this
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** x is in content coordinates (scroll included). */
    private void onTap(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()
                    && getOnItemClickListener() != null) {
                // The child's index is passed as the position, which is valid because children
                // mirror adapter positions.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Fling positions are clamped again in case layout changed the row width mid-fling;
            // invalidation is posted each frame until the scroller reports it is finished.
            scrollTo(clampScroll(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }
}
