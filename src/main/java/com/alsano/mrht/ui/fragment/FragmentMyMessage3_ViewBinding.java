/*
 * Looks up the pull-to-refresh list and the empty-data layout of a FragmentMyMessage3 in its
 * inflated view and stores them in the fragment's fields; unbind clears both fields and the held
 * target.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class FragmentMyMessage3_ViewBinding<T extends FragmentMyMessage3> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMyMessage3_ViewBinding(T target, View source) {
    this.target = target;

    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshListView.class);
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pull_list = null;
    target.layout_data_null = null;

    this.target = null;
  }
}
