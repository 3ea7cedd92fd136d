/*
 * Binds FragmentJingXuan's list, empty-data layout, search bar and search icon from a root view.
 * It also routes search-bar clicks to the fragment's onClick through a debouncing listener. Only
 * the search bar's view is kept privately, because it alone has a listener that unbind must
 * remove. unbind nulls the four fields, detaches that listener and then drops the target, so a
 * second call throws.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class FragmentJingXuan_ViewBinding<T extends FragmentJingXuan> implements Unbinder {
  protected T target;

  private View jingxuanSousuoView;

  @UiThread
  public FragmentJingXuan_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups fail immediately if a view is missing or of the wrong type, so the fragment
    // never sees a null bound field.
    target.publishedList = Utils.findRequiredViewAsType(source, R.id.published_list, "field 'publishedList'", PullToRefreshListView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.jingxuan_sousuo_layout, "field 'jingxuanSousuoLayout' and method 'onClick'");
    target.jingxuanSousuoLayout = Utils.castView(view, R.id.jingxuan_sousuo_layout, "field 'jingxuanSousuoLayout'", FrameLayout.class);
    jingxuanSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon is bound only as a field; the fragment changes its image during scrolling, but no
    // listener is attached here.
    target.jingxuanSousuoIcon = Utils.findRequiredViewAsType(source, R.id.jingxuan_sousuo_icon, "field 'jingxuanSousuoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check guards against a repeated unbind after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publishedList = null;
    target.layoutDataNull = null;
    target.jingxuanSousuoLayout = null;
    target.jingxuanSousuoIcon = null;

    jingxuanSousuoView.setOnClickListener(null);
    jingxuanSousuoView = null;

    this.target = null;
  }
}
