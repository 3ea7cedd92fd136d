/*
 * Fills FragmentMyMessage2's pull_list and layout_data_null fields from an inflated layout on
 * bind, and nulls both on unbind, so the fragment holds no views after onDestroyView.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;

public class FragmentMyMessage2$$ViewBinder<T extends FragmentMyMessage2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_list, "field 'pull_list'");
    target.pull_list = finder.castView(view, R.id.pull_list, "field 'pull_list'");
    // Each lookup is required and throws if its id is missing, so a layout without the empty-state
    // view fails at bind time.
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layout_data_null'");
    target.layout_data_null = finder.castView(view, R.id.layout_data_null, "field 'layout_data_null'");
  }

  @Override public void unbind(T target) {
    target.pull_list = null;
    target.layout_data_null = null;
  }
}
