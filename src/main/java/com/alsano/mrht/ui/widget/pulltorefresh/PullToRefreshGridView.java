/*
 * Builds the grid inside the pull-to-refresh container from the layout's attributes, and passes
 * scroll listeners on to the grid itself, since the container does not scroll.
 */
package com.alsano.mrht.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.alsano.mrht.ui.widget.RefreshableGridView;

/**
 * Pull-to-refresh around a {@link RefreshableGridView}. The layout's android:numColumns is the
 * grid's (1 when not given).
 */
public class PullToRefreshGridView extends PullToRefreshBase<RefreshableGridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RefreshableGridView createRefreshableView(Context context, AttributeSet attrs) {
        RefreshableGridView grid = new RefreshableGridView(context);
        // Only one attribute is asked for, so index 0 is numColumns; a missing attribute or null
        // attrs falls back to 1 column.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        grid.setNumColumns(a.getInt(0, 1));
        // The TypedArray must be given back once it has been read.
        a.recycle();
        return grid;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
