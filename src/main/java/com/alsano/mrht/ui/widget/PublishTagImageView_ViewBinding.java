/*
 * Connects a PublishTagImageView to the views inside its layout and detaches them again. The
 * constructor finds each required view by id in source and assigns it to the target's field. The
 * order, delete and edit buttons also get click listeners that forward to target.onClick, and
 * those button views are kept here so unbind can detach them. unbind nulls the target's fields,
 * removes the three listeners and drops the target, so a second call throws.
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

public class PublishTagImageView_ViewBinding<T extends PublishTagImageView> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this button's listener; the delete and edit fields below work
   * the same way.
   */
  private View orderBtnView;

  private View deleteBtnView;

  private View editBtnView;

  @UiThread
  public PublishTagImageView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.entryImage = Utils.findRequiredViewAsType(source, R.id.entry_image, "field 'entryImage'", ImageView.class);
    // The tips layout is bound without a listener; the image loading in the widget uses it to
    // place tips.
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.order_btn, "field 'orderBtn' and method 'onClick'");
    target.orderBtn = Utils.castView(view, R.id.order_btn, "field 'orderBtn'", TextView.class);
    orderBtnView = view;
    // The debouncing listener filters quick repeat clicks and then forwards the tapped view to the
    // target's shared onClick.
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
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", LinearLayout.class);
    target.entryImageBgLayout = Utils.findRequiredViewAsType(source, R.id.entry_image_bg_layout, "field 'entryImageBgLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.entryImage = null;
    target.tipsLayout = null;
    target.orderBtn = null;
    target.deleteBtn = null;
    target.editBtn = null;
    target.optionLayout = null;
    target.entryImageBgLayout = null;

    // Removing the listeners drops the anonymous listeners' references to the target.
    orderBtnView.setOnClickListener(null);
    orderBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;

    // Cleared last, so any later unbind reaches the guard above.
    this.target = null;
  }
}
