/*
 * Connects an AdapterOwnList.ViewHolder to the cover image and badge image of one row via
 * ButterKnife.bind. unbind nulls both and may run only once.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AdapterOwnList$ViewHolder_ViewBinding<T extends AdapterOwnList.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterOwnList$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Throws with the quoted field name if the id is absent or the view is not an ImageView.
    target.imageIcon = Utils.findRequiredViewAsType(view, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.image_logo = Utils.findRequiredViewAsType(view, R.id.image_logo, "field 'image_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.image_logo = null;

    this.target = null;
  }
}
