/*
 * ButterKnife binding class for FragmentUserHomePage3. The constructor finds the three required
 * views in the root view and stores them in the fragment's fields. unbind sets those fields to
 * null and drops the target, so the bindings can be cleared only once.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.ListScrollView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;

public class FragmentUserHomePage3_ViewBinding<T extends FragmentUserHomePage3> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentUserHomePage3_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshGridView.class);
    target.id_scrollview = Utils.findRequiredViewAsType(source, R.id.id_scrollview, "field 'id_scrollview'", ListScrollView.class);
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pull_list = null;
    target.id_scrollview = null;
    target.layout_data_null = null;

    this.target = null;
  }
}
