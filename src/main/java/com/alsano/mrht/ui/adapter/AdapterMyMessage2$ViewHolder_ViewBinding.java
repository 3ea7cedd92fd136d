/*
 * Connects an AdapterMyMessage2.ViewHolder to the icon, time and content views of one row when
 * ButterKnife.bind runs in the holder's constructor. unbind nulls the three fields again and may
 * be called only once.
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

public class AdapterMyMessage2$ViewHolder_ViewBinding<T extends AdapterMyMessage2.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterMyMessage2$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Throws with the quoted field name if the id is missing from the row layout or the view is of
    // another class.
    target.msg_icon = Utils.findRequiredViewAsType(view, R.id.msg_icon, "field 'msg_icon'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", ScaleTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tv_content'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Detects a repeated unbind, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msg_icon = null;
    target.tv_time = null;
    target.tv_content = null;

    this.target = null;
  }
}
