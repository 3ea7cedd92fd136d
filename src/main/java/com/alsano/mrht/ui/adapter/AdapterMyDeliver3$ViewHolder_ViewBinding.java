/*
 * Connects an AdapterMyDeliver3.ViewHolder to the views of one inflated row and later lets them
 * go. ButterKnife.bind in the holder's constructor reaches this class by its name, the constructor
 * looks up each required view by id and type and stores it in the holder, and unbind clears those
 * same fields. Binding must happen before unbind, and unbind may run only once.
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
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class AdapterMyDeliver3$ViewHolder_ViewBinding<T extends AdapterMyDeliver3.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public AdapterMyDeliver3$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup throws with the quoted field name if the row layout lacks the id or the view has
    // another class, so a layout change shows up at the first bind.
    target.heartView = Utils.findRequiredViewAsType(view, R.id.heart_view, "field 'heartView'", StarView.class);
    target.timeText = Utils.findRequiredViewAsType(view, R.id.time_text, "field 'timeText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
    target.dscText = Utils.findRequiredViewAsType(view, R.id.dsc_text, "field 'dscText'", TextView.class);
    target.experienceImageList = Utils.findRequiredViewAsType(view, R.id.experience_image_list, "field 'experienceImageList'", HorizontalListView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(view, R.id.bottom_tv1, "field 'bottomTv1'", ScaleTextView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(view, R.id.bottom_tv2, "field 'bottomTv2'", ScaleTextView.class);
    target.bottomTv3 = Utils.findRequiredViewAsType(view, R.id.bottom_tv3, "field 'bottomTv3'", ScaleTextView.class);
    target.fabu_status = Utils.findRequiredViewAsType(view, R.id.fabu_status, "field 'fabu_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.heartView = null;
    target.timeText = null;
    target.titleText = null;
    target.dscText = null;
    target.experienceImageList = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomTv3 = null;
    target.fabu_status = null;

    this.target = null;
  }
}
