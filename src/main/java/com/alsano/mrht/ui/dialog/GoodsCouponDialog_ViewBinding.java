/*
 * Connects GoodsCouponDialog's list and empty-state views to its layout and sends clicks on the
 * close button to the dialog's onClick. The close view has no field on the dialog, so it is kept
 * here for unbind to remove its listener. unbind nulls the dialog's fields, and a second call
 * throws because target has been cleared.
 */
package com.alsano.mrht.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class GoodsCouponDialog_ViewBinding<T extends GoodsCouponDialog> implements Unbinder {
  protected T target;

  private View closeButton;

  @UiThread
  public GoodsCouponDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a PullToRefreshListView.
    target.publishedList = Utils.findRequiredViewAsType(source, R.id.published_list, "field 'publishedList'", PullToRefreshListView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeButton = view;
    // Debounced like the other bindings, so rapid repeat taps on close are suppressed before
    // reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publishedList = null;
    target.layoutDataNull = null;

    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
