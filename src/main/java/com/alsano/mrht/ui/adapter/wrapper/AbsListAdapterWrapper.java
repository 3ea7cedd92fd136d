package com.alsano.mrht.ui.adapter.wrapper;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * An adapter for an AbsListView that hands every call on to the adapter it wraps, so the list
 * follows that adapter's data changes. Once it knows its list (setAbsListView), each item view
 * fades in the first time it is shown below the items shown so far.
 */
public class AbsListAdapterWrapper extends BaseAdapter {

    private static final long FADE_IN_MILLIS = 300;

    private final ListAdapter adapter;
    private AbsListView absListView;
    /** The highest position faded in so far; -1 before the first. */
    private int lastAnimatedPosition = -1;

    public AbsListAdapterWrapper(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // After a clear or a shorter reload, the items shown anew fade in again.
                lastAnimatedPosition = Math.min(lastAnimatedPosition, AbsListAdapterWrapper.this.adapter.getCount() - 1);
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                lastAnimatedPosition = -1;
                notifyDataSetInvalidated();
            }
        });
    }

    /** The list this adapter's items are shown in. */
    public void setAbsListView(AbsListView absListView) {
        this.absListView = absListView;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        if (absListView != null && view != null && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_IN_MILLIS);
            view.startAnimation(fadeIn);
        }
        return view;
    }
}
