/*
 * Binds the eight views of an AdapterSupport list row into the holder's fields and sets them to
 * null on unbind. ButterKnife.bind in the ViewHolder constructor reaches this class by its name,
 * so the row layout must carry every id below.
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

public class AdapterSupport$ViewHolder_ViewBinding<T extends AdapterSupport.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterSupport$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    // The name, price and source views and the three counters must be ScaleTextView instances, or
    // the typed lookup throws with the field name in its message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", ScaleTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", ScaleTextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", ScaleTextView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", ScaleTextView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", ScaleTextView.class);
    target.bottomTv3 = Utils.findRequiredViewAsType(source, R.id.bottom_tv3, "field 'bottomTv3'", ScaleTextView.class);
    // goodStatus is the image the adapter swaps for each status value and wires to the shelf
    // toggle.
    target.goodStatus = Utils.findRequiredViewAsType(source, R.id.good_status, "field 'goodStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvSource = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomTv3 = null;
    target.goodStatus = null;

    this.target = null;
  }
}
