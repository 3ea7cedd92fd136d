/*
 * Attaches the title, grid, data and empty-state layouts from an inflated view to an ActMyWant
 * instance and routes the back button to its onClick. unbind clears them again. Each lookup throws
 * if the id is missing or the view has another type. After unbind, target is null and a second
 * call throws.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;

public class ActMyWant_ViewBinding<T extends ActMyWant> implements Unbinder {
  protected T target;

  private View backBtnView;

  @UiThread
  public ActMyWant_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshGridView.class);
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", LinearLayout.class);
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
    // The back button is bound only for its click and is not stored on the target, so its view is
    // kept for unbind to detach.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.pull_list = null;
    target.layout_data = null;
    target.layout_data_null = null;

    // Detaching the listener releases the anonymous class's reference to target, so the back
    // button no longer holds the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
