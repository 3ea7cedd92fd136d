/*
 * Connects a PublishImageView to the views inside its layout and detaches them again. The
 * constructor finds each required view by id in source, casts it, and stores it in the target's
 * field. The four button views also get click listeners that forward to target.onClick, so one
 * handler serves all buttons and tells them apart by the view it receives. The button views are
 * also kept in this object so their listeners can be removed later. unbind must run at most once
 * after construction: it nulls the target's fields, removes the listeners and drops the target, so
 * a second call throws.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class PublishImageView_ViewBinding<T extends PublishImageView> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the same pattern applies to the
   * other three button views.
   */
  private View orderBtnView;

  private View deleteBtnView;

  private View editBtnView;

  private View cutBtnView;

  @UiThread
  public PublishImageView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description only labels the error raised when the id is missing from source or
    // the view has the wrong type, so the whole binding fails at construction rather than later.
    target.entryImage = Utils.findRequiredViewAsType(source, R.id.entry_image, "field 'entryImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_btn, "field 'orderBtn' and method 'onClick'");
    target.orderBtn = Utils.castView(view, R.id.order_btn, "field 'orderBtn'", TextView.class);
    orderBtnView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, which forwards
    // the tapped view to the target's shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onClick'");
    target.editBtn = Utils.castView(view, R.id.edit_btn, "field 'editBtn'", TextView.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cut_btn, "field 'cutBtn' and method 'onClick'");
    target.cutBtn = Utils.castView(view, R.id.cut_btn, "field 'cutBtn'", TextView.class);
    cutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", LinearLayout.class);
    target.entryImageBgLayout = Utils.findRequiredViewAsType(source, R.id.entry_image_bg_layout, "field 'entryImageBgLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; this turns a repeated call into a clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.entryImage = null;
    target.orderBtn = null;
    target.deleteBtn = null;
    target.editBtn = null;
    target.cutBtn = null;
    target.optionLayout = null;
    target.entryImageBgLayout = null;

    // Clearing the listeners stops the views from keeping references, through the anonymous
    // listeners, to a target whose fields are already nulled.
    orderBtnView.setOnClickListener(null);
    orderBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    cutBtnView.setOnClickListener(null);
    cutBtnView = null;

    // Cleared last, after every use of target, so that any later unbind hits the guard above.
    this.target = null;
  }
}
