package com.alsano.mrht.ui.widget.pulltorefresh;

/**
 * The listeners of the pull-to-refresh widgets.
 */
public final class PullToRefreshListeners {

    private PullToRefreshListeners() {
    }

    /**
     * Told when the user has pulled the header past its threshold and let go. getCurrentMode()
     * of the widget then says which pull it was.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Told the header's height in pixels each time it changes while pulling, refreshing or
     * closing.
     */
    public interface HeaderScrollListener {
        void onHeaderOffset(int offset);
    }
}
