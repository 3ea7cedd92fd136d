/*
 * Wires the views of FragmentMyDeliver1 by id. The constructor finds the frame, the empty-state
 * layout and the pull-to-refresh grid in source and stores them in the target's fields, failing if
 * any is absent or of another type. unbind clears those fields and the target, and a second call
 * throws IllegalStateException.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;

public class FragmentMyDeliver1_ViewBinding<T extends FragmentMyDeliver1> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMyDeliver1_ViewBinding(T target, View source) {
    this.target = target;

    target.fragment_layout = Utils.findRequiredViewAsType(source, R.id.id_fragment, "field 'fragment_layout'", FrameLayout.class);
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment_layout = null;
    target.layout_data_null = null;
    target.pull_list = null;

    this.target = null;
  }
}
