/*
 * Binds ActUserSex's title view and attaches ButterKnife debouncing click listeners to the back
 * button and the three choice layouts; each listener passes the clicked view to the activity's
 * onClick. Only commTitle is written to the activity; the four clickable views are kept here so
 * unbind can detach them.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActUserSex_ViewBinding<T extends ActUserSex> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the activity has no field for these views.
   */
  private View backBtnView;

  private View sexLayout1View;

  private View sexLayout2View;

  private View sexLayout3View;

  /**
   * findRequiredView throws if an id is absent from source, so the layout must contain all five
   * ids used here.
   */
  @UiThread
  public ActUserSex_ViewBinding(final T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout1, "method 'onClick'");
    sexLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout2, "method 'onClick'");
    sexLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout3, "method 'onClick'");
    sexLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;

    // Clearing the listeners drops their captured reference to target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    sexLayout1View.setOnClickListener(null);
    sexLayout1View = null;
    sexLayout2View.setOnClickListener(null);
    sexLayout2View = null;
    sexLayout3View.setOnClickListener(null);
    sexLayout3View = null;

    this.target = null;
  }
}
