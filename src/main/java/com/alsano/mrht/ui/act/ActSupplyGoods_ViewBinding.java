/*
 * Fills ActSupplyGoods's image view and three text inputs by id and routes clicks on the image,
 * back, publish and more views to its onClick through debouncing listeners. A missing view or
 * wrong type fails in the constructor. unbind works once: it nulls the target's fields, removes
 * the four listeners through the views kept here, and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActSupplyGoods_ViewBinding<T extends ActSupplyGoods> implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View backBtnView;

  private View displayImageView;

  private View publishBtnView;

  private View moreBtnView;

  @UiThread
  public ActSupplyGoods_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The image view is both a field and a click source, so it is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.display_image, "field 'displayImage' and method 'onClick'");
    target.displayImage = Utils.castView(view, R.id.display_image, "field 'displayImage'", ImageView.class);
    displayImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsPriceText = Utils.findRequiredViewAsType(source, R.id.goods_price_text, "field 'goodsPriceText'", EditText.class);
    target.goodPhoneText = Utils.findRequiredViewAsType(source, R.id.goods_contact_text, "field 'goodPhoneText'", EditText.class);
    target.goodsBuyLinkedText = Utils.findRequiredViewAsType(source, R.id.goods_buy_linked_text, "field 'goodsBuyLinkedText'", EditText.class);
    // Back, publish and more are only click sources, so only their views are kept here, and only
    // so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
    publishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_btn, "method 'onClick'");
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind, since every reference used below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.displayImage = null;
    target.goodsPriceText = null;
    target.goodPhoneText = null;
    target.goodsBuyLinkedText = null;

    // Listeners are removed through the saved views because target.displayImage has just been
    // nulled.
    displayImageView.setOnClickListener(null);
    displayImageView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;

    this.target = null;
  }
}
