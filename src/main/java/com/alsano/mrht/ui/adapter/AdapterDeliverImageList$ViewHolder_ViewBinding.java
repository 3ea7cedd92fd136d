/*
 * Binds the three view fields of an AdapterDeliverImageList.ViewHolder to views found by id in one
 * row, and clears them on unbind. findRequiredViewAsType throws if a view is missing or has
 * another type.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleFrameLayout;

public class AdapterDeliverImageList$ViewHolder_ViewBinding<T extends AdapterDeliverImageList.ViewHolder> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind.
   */
  protected T target;

  @UiThread
  public AdapterDeliverImageList$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.photoImageLayout = Utils.findRequiredViewAsType(source, R.id.photo_image_layout, "field 'photoImageLayout'", ScaleFrameLayout.class);
    target.photoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoImage'", ImageView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field so the holder stops referring to the row's views.
    target.photoImageLayout = null;
    target.photoImage = null;
    target.deleteBtn = null;

    this.target = null;
  }
}
