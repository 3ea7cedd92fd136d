/*
 * ButterKnife binding class for FragmentUserHomePage4. The constructor looks up the four required
 * views in the fragment's root view and writes them into its fields, including the title TextView.
 * unbind sets each field to null and then drops the target, so a second call throws instead of
 * clearing again.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.ListScrollView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;

public class FragmentUserHomePage4_ViewBinding<T extends FragmentUserHomePage4> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentUserHomePage4_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshGridView.class);
    target.id_scrollview = Utils.findRequiredViewAsType(source, R.id.id_scrollview, "field 'id_scrollview'", ListScrollView.class);
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
    target.user_want_tip = Utils.findRequiredViewAsType(source, R.id.user_want_tip, "field 'user_want_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pull_list = null;
    target.id_scrollview = null;
    target.layout_data_null = null;
    target.user_want_tip = null;

    this.target = null;
  }
}
