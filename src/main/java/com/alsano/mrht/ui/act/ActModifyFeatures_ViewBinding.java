/*
 * ButterKnife binding for ActModifyFeatures: the constructor fills the title field and hooks a
 * debouncing listener on the back button that calls the activity's onClick, and unbind clears the
 * field, removes the listener and drops the target. A second unbind throws IllegalStateException
 * because the target is already null.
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

public class ActModifyFeatures_ViewBinding<T extends ActModifyFeatures> implements Unbinder {
  protected T target;

  private View backBtnView;

  @UiThread
  public ActModifyFeatures_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    // The back view is looked up as required and kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
