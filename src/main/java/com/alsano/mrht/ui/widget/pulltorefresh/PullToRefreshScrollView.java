package com.alsano.mrht.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView whose content is given by {@link #setScrollContainer(View)}.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /** Told each scroll of the inner ScrollView, with its View.onScrollChanged values. */
    public interface OnScrollViewChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollViewChangedListener scrollViewChangedListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollViewChangedListener != null) {
                    scrollViewChangedListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };
    }

    /** Makes content the one child of the inner ScrollView. */
    public void setScrollContainer(View content) {
        getRefreshableView().removeAllViews();
        getRefreshableView().addView(content);
    }

    public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
        scrollViewChangedListener = listener;
    }
}
