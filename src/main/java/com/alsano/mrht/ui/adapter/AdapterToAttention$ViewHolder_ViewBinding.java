/*
 * Binds the three views of the follow-list row holder. The constructor looks up the avatar,
 * nickname and follow-button views by id and stores them in the holder, throwing if one is missing
 * or has another type. unbind sets them back to null.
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

public class AdapterToAttention$ViewHolder_ViewBinding<T extends AdapterToAttention.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterToAttention$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.user_attention_op = Utils.findRequiredViewAsType(source, R.id.user_attention_op, "field 'user_attention_op'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.tv_nickname = null;
    target.user_attention_op = null;

    this.target = null;
  }
}
