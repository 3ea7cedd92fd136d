/*
 * Connects FragmentMyMessage1 to its layout: the constructor finds R.id.pull_list in source and
 * assigns it to the target's field, and unbind sets that field and the stored target back to null.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class FragmentMyMessage1_ViewBinding<T extends FragmentMyMessage1> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMyMessage1_ViewBinding(T target, View source) {
    this.target = target;

    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pull_list = null;

    this.target = null;
  }
}
