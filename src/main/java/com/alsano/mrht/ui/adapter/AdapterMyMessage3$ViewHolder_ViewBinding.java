/*
 * Connects an AdapterMyMessage3.ViewHolder to its time and content views through ButterKnife.bind,
 * and unbind clears both fields. A second unbind throws.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class AdapterMyMessage3$ViewHolder_ViewBinding<T extends AdapterMyMessage3.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterMyMessage3$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Throws with the quoted field name if the row layout lacks the id or the view is not a
    // ScaleTextView.
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", ScaleTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tv_content'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The final line of unbind nulls target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.tv_content = null;

    this.target = null;
  }
}
