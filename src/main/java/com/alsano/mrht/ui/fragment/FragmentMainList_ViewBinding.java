/*
 * Looks up FragmentMainList's three view fields by id in the inflated layout and clears them on
 * unbind. The constructor fails when a required view is missing or has another type. unbind works
 * only once and throws IllegalStateException on a second call.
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
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentMainList_ViewBinding<T extends FragmentMainList> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMainList_ViewBinding(T target, View source) {
    this.target = target;

    target.publishedList = Utils.findRequiredViewAsType(source, R.id.published_list, "field 'publishedList'", PullToRefreshListView.class);

    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);

    target.dataNullTips = Utils.findRequiredViewAsType(source, R.id.data_null_tips, "field 'dataNullTips'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind find null and throw.
    this.target = null;

    target.publishedList = null;
    target.layoutDataNull = null;
    target.dataNullTips = null;
  }
}
