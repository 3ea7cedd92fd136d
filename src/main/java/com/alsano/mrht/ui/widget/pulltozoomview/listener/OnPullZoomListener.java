package com.alsano.mrht.ui.widget.pulltozoomview.listener;

/**
 * Told each scroll of a PullToZoomScrollViewEx, with its View.onScrollChanged values.
 */
public interface OnPullZoomListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
