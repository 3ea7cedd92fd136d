/*
 * Connects the icon and logo fields of AdapterUserHomePage3.ViewHolder to views in one grid item,
 * and nulls them again in unbind. A missing or wrongly typed view fails the lookup at once and
 * names the field.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AdapterUserHomePage3$ViewHolder_ViewBinding<T extends AdapterUserHomePage3.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterUserHomePage3$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.image_logo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.image_logo = null;

    this.target = null;
  }
}
