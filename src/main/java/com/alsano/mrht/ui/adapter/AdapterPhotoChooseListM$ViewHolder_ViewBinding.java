/*
 * Looks up the three child views of a photo grid cell by resource id, stores them in the holder's
 * fields and clears them again on unbind. The constructor binds. unbind may run only once, because
 * a second call finds target null and throws.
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

public class AdapterPhotoChooseListM$ViewHolder_ViewBinding<T extends AdapterPhotoChooseListM.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterPhotoChooseListM$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the cell layout lacks the id or holds another view type,
    // and the quoted field name appears in that error, so the layout and these fields must change
    // together.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImage'", ImageView.class);
    target.ivSelectFlag = Utils.findRequiredViewAsType(source, R.id.selected_flag, "field 'ivSelectFlag'", ImageView.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.ivSelectFlag = null;
    target.tvImageCount = null;

    this.target = null;
  }
}
