/*
 * Wires ActOrderEntry's views for ButterKnife. The constructor stores the drag grid in the
 * activity's field and sends clicks on the back and confirm buttons through debouncing listeners
 * to onClick. unbind clears the field and both listeners, and throws IllegalStateException if
 * called a second time.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.draggridview.DragGridView;

public class ActOrderEntry_ViewBinding<T extends ActOrderEntry> implements Unbinder {
  protected T target;

  private View backBtnView;

  private View okBtnView;

  @UiThread
  public ActOrderEntry_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.dragGridView = Utils.findRequiredViewAsType(source, R.id.drag_grid_view, "field 'dragGridView'", DragGridView.class);
    // The buttons have no fields; their views are kept only so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClick'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dragGridView = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;

    this.target = null;
  }
}
