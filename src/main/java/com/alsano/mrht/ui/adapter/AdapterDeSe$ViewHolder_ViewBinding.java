/*
 * Binds the view fields of an AdapterDeSe.ViewHolder to the views inside one inflated row, and
 * clears them again. The constructor looks up eight views by id with findRequiredViewAsType, which
 * throws if an id is absent or the view has another type. unbind nulls each field and then drops
 * the target.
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

public class AdapterDeSe$ViewHolder_ViewBinding<T extends AdapterDeSe.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It stays set until unbind, which uses it to find the fields to clear.
   */
  protected T target;

  /**
   * Runs when ButterKnife.bind is called from the ViewHolder constructor. The target's fields must
   * be visible to this class for the assignments to compile.
   */
  @UiThread
  public AdapterDeSe$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", ScaleTextView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", ScaleTextView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", ScaleImageView.class);
    target.video_play = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'video_play'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ScaleImageView.class);
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", ScaleTextView.class);
    target.userOp = Utils.findRequiredViewAsType(source, R.id.user_op, "field 'userOp'", ScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.tvName = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.video_play = null;
    target.userIcon = null;
    target.userNickname = null;
    target.userOp = null;

    this.target = null;
  }
}
