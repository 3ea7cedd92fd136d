/*
 * Finds the list view and the empty-data layout by id in the source and stores them in
 * FragmentMainList's fields. findRequiredView makes the bind fail if either view is absent. unbind
 * clears both fields.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;

public class FragmentMainList$$ViewBinder<T extends FragmentMainList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.published_list, "field 'publishedList'");
    target.publishedList = finder.castView(view, R.id.published_list, "field 'publishedList'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layoutDataNull'");
    target.layoutDataNull = finder.castView(view, R.id.layout_data_null, "field 'layoutDataNull'");
  }

  /**
   * onDestroyView reaches this through ButterKnife.unbind, so the fragment stops referencing its
   * views.
   */
  @Override public void unbind(T target) {
    target.publishedList = null;
    target.layoutDataNull = null;
  }
}
