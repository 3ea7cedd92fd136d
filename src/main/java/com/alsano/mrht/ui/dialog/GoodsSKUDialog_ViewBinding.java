/*
 * Looks up the dialog's views in a source view, assigns them to its bound fields, and routes
 * clicks on six views to its onClick through debouncing listeners. The constructor does every
 * lookup at once and fails if a required view is missing or has the wrong type. unbind reverses
 * this by nulling the fields, removing the listeners and clearing target, so a second unbind
 * throws.
 */
package com.alsano.mrht.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class GoodsSKUDialog_ViewBinding<T extends GoodsSKUDialog> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners are kept so unbind can detach them; root, close, subtract and
   * add have no field on the dialog.
   */
  private View confirmBuyView;

  private View giftView;

  private View rootView;

  private View closeView;

  private View subtractView;

  private View addView;

  @UiThread
  public GoodsSKUDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'goodsImage'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.preferPrice = Utils.findRequiredViewAsType(source, R.id.prefer_price, "field 'preferPrice'", TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'marketPrice'", TextView.class);
    target.goodsStatus = Utils.findRequiredViewAsType(source, R.id.goods_status, "field 'goodsStatus'", TextView.class);
    target.specList = Utils.findRequiredViewAsType(source, R.id.spec_list, "field 'specList'", LinearLayout.class);
    target.goodsCountText = Utils.findRequiredViewAsType(source, R.id.goods_count_text, "field 'goodsCountText'", EditText.class);
    target.shengyuCount = Utils.findRequiredViewAsType(source, R.id.shengyu_count, "field 'shengyuCount'", TextView.class);
    // Buy and gift views are both fields and click targets, so one untyped lookup serves both and
    // castView checks the type afterwards.
    view = Utils.findRequiredView(source, R.id.confirm_buy_btn, "field 'confirmBuyBtn' and method 'onClick'");
    target.confirmBuyBtn = Utils.castView(view, R.id.confirm_buy_btn, "field 'confirmBuyBtn'", TextView.class);
    confirmBuyView = view;
    // Every listener forwards to the same onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_btn, "field 'giftBtn' and method 'onClick'");
    target.giftBtn = Utils.castView(view, R.id.gift_btn, "field 'giftBtn'", TextView.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.subtract_btn, "method 'onClick'");
    subtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    addView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsImage = null;
    target.goodsName = null;
    target.preferPrice = null;
    target.marketPrice = null;
    target.goodsStatus = null;
    target.specList = null;
    target.goodsCountText = null;
    target.shengyuCount = null;
    target.confirmBuyBtn = null;
    target.giftBtn = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // dialog.
    confirmBuyView.setOnClickListener(null);
    confirmBuyView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    subtractView.setOnClickListener(null);
    subtractView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
