/*
 * Binds ActUserInfo's two title fields to the views with matching ids and sends clicks on the
 * right title and the back button to the activity's onClick, using ButterKnife debouncing
 * listeners. unbind nulls those fields, detaches both listeners and can run only once.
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

public class ActUserInfo_ViewBinding<T extends ActUserInfo> implements Unbinder {
  protected T target;

  private View rightTitleView;

  private View backBtnView;

  /**
   * If an id is missing from source, findRequiredView throws, naming the field or method from the
   * description string.
   */
  @UiThread
  public ActUserInfo_ViewBinding(final T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The back button has no activity field; only its listener is bound.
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
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.rightTitle = null;

    // The listeners are removed because each captures target and would keep the activity
    // reachable.
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
