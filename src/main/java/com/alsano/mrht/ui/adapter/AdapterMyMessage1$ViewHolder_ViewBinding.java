/*
 * Connects an AdapterMyMessage1.ViewHolder to the icon, time and nickname views of one row,
 * reached through ButterKnife.bind by the holder's class name. The constructor assigns the three
 * fields, and unbind nulls them and may run only once.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class AdapterMyMessage1$ViewHolder_ViewBinding<T extends AdapterMyMessage1.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterMyMessage1$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Throws with the quoted field name if the row layout lacks this id or holds a view of another
    // class.
    target.image_icon = Utils.findRequiredViewAsType(view, R.id.image_icon, "field 'image_icon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", ScaleTextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tvNickname'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image_icon = null;
    target.tvTime = null;
    target.tvNickname = null;

    this.target = null;
  }
}
