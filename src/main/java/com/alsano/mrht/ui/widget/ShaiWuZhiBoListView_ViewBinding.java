/*
 * Connects ShaiWuZhiBoListView's pull list and empty-data layout fields to views in its inflated
 * layout. Each view is looked up by id and cast, and the lookup fails when a required view is
 * absent. unbind() nulls both fields and the stored target.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshRecyclerView;

public class ShaiWuZhiBoListView_ViewBinding<T extends ShaiWuZhiBoListView> implements Unbinder {
  protected T target;

  @UiThread
  public ShaiWuZhiBoListView_ViewBinding(T target, View source) {
    this.target = target;

    target.pullList = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pullList'", PullToRefreshRecyclerView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullList = null;
    target.layoutDataNull = null;

    this.target = null;
  }
}
