/*
 * Connects the five annotated view fields of DeliverImageItemView to views found by id under a
 * source view, and clears them again on unbind.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class DeliverImageItemView_ViewBinding<T extends DeliverImageItemView> implements Unbinder {
  protected T target;

  @UiThread
  public DeliverImageItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and to match the type, otherwise it fails naming the
    // field.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", FrameLayout.class);
    target.noDisplayDescText = Utils.findRequiredViewAsType(source, R.id.no_display_desc_text, "field 'noDisplayDescText'", TextView.class);
    target.canControlScroll = Utils.findRequiredViewAsType(source, R.id.can_control_scroll, "field 'canControlScroll'", CanControllScrollView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'descText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemImage = null;
    target.tipsLayout = null;
    target.noDisplayDescText = null;
    target.canControlScroll = null;
    target.descText = null;

    this.target = null;
  }
}
