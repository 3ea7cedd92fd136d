package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.ListScrollView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

/**
 * Looks up the four required views of FragmentUserHomePage2 by id and nulls them on unbind.
 */
public class FragmentUserHomePage2_ViewBinding<T extends FragmentUserHomePage2> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentUserHomePage2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.fragment_layout = Utils.findRequiredViewAsType(source, R.id.id_fragment, "field 'fragment_layout'", FrameLayout.class);
    target.id_scrollview = Utils.findRequiredViewAsType(source, R.id.id_scrollview, "field 'id_scrollview'", ListScrollView.class);
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment_layout = null;
    target.id_scrollview = null;
    target.layout_data_null = null;
    target.pull_list = null;

    this.target = null;
  }
}
