/*
 * Binds the three view fields of an AdapterFirstIntercept.ViewHolder to views in one row and
 * clears them on unbind. tvOp is looked up as a ScaleImageView.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class AdapterFirstIntercept$ViewHolder_ViewBinding<T extends AdapterFirstIntercept.ViewHolder> implements Unbinder {
  /**
   * Set in the constructor; unbind clears it.
   */
  protected T target;

  @UiThread
  public AdapterFirstIntercept$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ScaleImageView.class);
    target.tvCat = Utils.findRequiredViewAsType(source, R.id.tv_cat, "field 'tvCat'", ScaleTextView.class);
    target.tvOp = Utils.findRequiredViewAsType(source, R.id.tv_op, "field 'tvOp'", ScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.tvCat = null;
    target.tvOp = null;

    this.target = null;
  }
}
