/*
 * Binds two views of the FragmentTuiJianSearchNew layout into that fragment's fields and sends
 * taps on zhibo_info_layout to its onClick. The constructor must run on the UI thread after the
 * layout is inflated, and unbind undoes every binding once.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class FragmentTuiJianSearchNew_ViewBinding<T extends FragmentTuiJianSearchNew> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the fragment has no field for this view.
   */
  private View zhiboInfoLayoutView;

  @UiThread
  public FragmentTuiJianSearchNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.publishedList = Utils.findRequiredViewAsType(source, R.id.published_list, "field 'publishedList'", PullToRefreshListView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zhibo_info_layout, "method 'onClick'");
    zhiboInfoLayoutView = view;
    // The debouncing listener drops taps that arrive while one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publishedList = null;
    target.layoutDataNull = null;

    zhiboInfoLayoutView.setOnClickListener(null);
    zhiboInfoLayoutView = null;

    this.target = null;
  }
}
