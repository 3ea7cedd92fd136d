/*
 * Binds the five views of the user home page item holder. The constructor finds each view by id,
 * checks it against its expected class, such as ScaleTextView or ScaleImageView, and stores it in
 * the holder. unbind clears the same fields.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class AdapterUserHomePage1$ViewHolder_ViewBinding<T extends AdapterUserHomePage1.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterUserHomePage1$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes this throw when the holder is created.
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", ScaleTextView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", ScaleTextView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", ScaleImageView.class);
    target.video_play = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'video_play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.tvName = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.video_play = null;

    this.target = null;
  }
}
