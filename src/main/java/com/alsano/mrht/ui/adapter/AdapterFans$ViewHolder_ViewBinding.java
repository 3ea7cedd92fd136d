/*
 * Binds the three view fields of an AdapterFans.ViewHolder to views in one fan row and clears them
 * on unbind. iv_fans is bound to the user_fans_op id.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AdapterFans$ViewHolder_ViewBinding<T extends AdapterFans.ViewHolder> implements Unbinder {
  /**
   * The holder being filled, kept until unbind clears it.
   */
  protected T target;

  @UiThread
  public AdapterFans$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_fans = Utils.findRequiredViewAsType(source, R.id.user_fans_op, "field 'iv_fans'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because target is already null, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.tv_nickname = null;
    target.iv_fans = null;

    this.target = null;
  }
}
