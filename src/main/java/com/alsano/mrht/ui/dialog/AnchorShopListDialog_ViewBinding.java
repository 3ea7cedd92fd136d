/*
 * Binds each view field of AnchorShopListDialog by id from the source view and sends taps on the
 * close and confirm icons to the dialog's onClick, which tells them apart by view id. Construction
 * must finish before the dialog uses its fields; unbind then nulls every field, detaches both
 * listeners and drops the target, and may be called only once.
 */
package com.alsano.mrht.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class AnchorShopListDialog_ViewBinding<T extends AnchorShopListDialog> implements Unbinder {
  protected T target;

  private View viewIvClose;

  private View viewIvConfirm;

  @UiThread
  public AnchorShopListDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'etSearch'", EditText.class);
    // The close and confirm icons are both fields and click sources, so each view is cast into its
    // field and also kept here so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap cannot send two confirms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list, scroll bar, tab container and empty-state layout only need their fields set and
    // get no listener here.
    target.pullList = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pullList'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'ivConfirm' and method 'onClick'");
    target.ivConfirm = Utils.castView(view, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
    viewIvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.categoryScrollBar = Utils.findRequiredViewAsType(source, R.id.category_scroll_bar, "field 'categoryScrollBar'", HorizontalScrollView.class);
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", LinearLayout.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutNoData'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.ivClose = null;
    target.pullList = null;
    target.ivConfirm = null;
    target.categoryScrollBar = null;
    target.categoryList = null;
    target.layoutNoData = null;

    // Detaching the listeners stops the views from keeping the dialog reachable after unbinding.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvConfirm.setOnClickListener(null);
    viewIvConfirm = null;

    this.target = null;
  }
}
