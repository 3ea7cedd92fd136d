/*
 * Attaches views from an inflated layout to an ActMySupport instance and routes its back button to
 * the target's onClick. unbind later undoes all of this. The constructor looks up each view by id,
 * and ButterKnife's Utils throws if a view is missing or has the wrong type. unbind may run only
 * once: it nulls target, so a second call throws.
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
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class ActMySupport_ViewBinding<T extends ActMySupport> implements Unbinder {
  protected T target;

  private View backBtnView;

  @UiThread
  public ActMySupport_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshListView.class);
    // The back button is bound only for clicks and is not stored on the target, so its view is
    // kept here for unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap reaches onClick once.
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

    target.layout_data_null = null;
    target.commTitle = null;
    target.pull_list = null;

    // Clearing the listener drops the anonymous class's hold on target, so the view no longer
    // keeps the activity reachable.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
