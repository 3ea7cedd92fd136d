/*
 * Fills FragmentMyMessage1's pull_list field from an inflated layout on bind, and clears it on
 * unbind.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;

public class FragmentMyMessage1$$ViewBinder<T extends FragmentMyMessage1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup throws if the layout lacks this id, so a missing view shows up at bind
    // time.
    view = finder.findRequiredView(source, R.id.pull_list, "field 'pull_list'");
    target.pull_list = finder.castView(view, R.id.pull_list, "field 'pull_list'");
  }

  @Override public void unbind(T target) {
    target.pull_list = null;
  }
}
