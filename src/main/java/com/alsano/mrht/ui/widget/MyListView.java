package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that tells a {@link ListLayoutListener} each time its content scrolls.
 */
public class MyListView extends ListView {

    /** Told each scroll of the list; AbsListView reports item scrolls with zero offsets. */
    public interface ListLayoutListener {
        void onScrollChanged(View view, int l, int t, int oldl, int oldt);
    }

    private ListLayoutListener listLayoutListener;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(ListLayoutListener listener) {
        listLayoutListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listLayoutListener != null) {
            listLayoutListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
