/*
 * Connects FragmentMyMessage2 to its layout: the constructor finds R.id.pull_list and
 * R.id.layout_data_null in source and assigns them to the target's fields, and unbind sets both
 * fields and the stored target to null.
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

public class FragmentMyMessage2_ViewBinding<T extends FragmentMyMessage2> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMyMessage2_ViewBinding(T target, View source) {
    this.target = target;

    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshListView.class);
    // Both views are required, so a layout missing either id fails here at bind time.
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pull_list = null;
    target.layout_data_null = null;

    this.target = null;
  }
}
