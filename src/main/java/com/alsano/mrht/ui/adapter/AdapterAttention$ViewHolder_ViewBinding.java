/*
 * Fills the three view fields of AdapterAttention.ViewHolder from a row view by id and clears them
 * again in unbind. A lookup fails if any id is missing or has another type. After the first unbind
 * the target is null, so a second call throws IllegalStateException.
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

public class AdapterAttention$ViewHolder_ViewBinding<T extends AdapterAttention.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterAttention$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when a lookup fails.
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.user_attention_op = Utils.findRequiredViewAsType(source, R.id.user_attention_op, "field 'user_attention_op'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.tv_nickname = null;
    target.user_attention_op = null;

    this.target = null;
  }
}
