/*
 * Binds the related-goods item holder's five fields to views in an inflated item, and clears them
 * again on unbind.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.FullView;

public class AdapterRelevantGoodsList$VHItem_ViewBinding<T extends AdapterRelevantGoodsList.VHItem> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterRelevantGoodsList$VHItem_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type. rightSpace uses the
    // untyped lookup because its field is a plain View.
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'goodsImage'", FullView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsSummary = Utils.findRequiredViewAsType(source, R.id.goods_summary, "field 'goodsSummary'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.rightSpace = Utils.findRequiredView(source, R.id.right_space, "field 'rightSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsImage = null;
    target.goodsName = null;
    target.goodsSummary = null;
    target.goodsPrice = null;
    target.rightSpace = null;

    this.target = null;
  }
}
