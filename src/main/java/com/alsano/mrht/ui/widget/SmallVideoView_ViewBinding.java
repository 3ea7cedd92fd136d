/*
 * Binds SmallVideoView's close button field by id, failing when the layout lacks it, and clears it
 * in unbind(). A second unbind() throws because the target is already null.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class SmallVideoView_ViewBinding<T extends SmallVideoView> implements Unbinder {
  protected T target;

  @UiThread
  public SmallVideoView_ViewBinding(T target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeBtn = null;

    this.target = null;
  }
}
