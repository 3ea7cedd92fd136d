/*
 * Binds FragmentMainMall's cart count view and wires the scan, search and cart buttons to its
 * onClick through DebouncingOnClickListener, which drops repeat clicks that come in quick
 * succession. The three button views are kept in fields so that unbind can detach their listeners.
 * unbind clears the target first and throws IllegalStateException if called again.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class FragmentMainMall_ViewBinding<T extends FragmentMainMall> implements Unbinder {
  protected T target;
  private View scanButton;
  private View searchText;
  private View cartButton;

  @UiThread
  public FragmentMainMall_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.shopCartNum = Utils.findRequiredViewAsType(source, R.id.shop_cart_num, "field 'shopCartNum'", TextView.class);

    view = Utils.findRequiredView(source, R.id.sao_yi_sao_btn, "method 'onClick'");
    this.scanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_text, "method 'onClick'");
    this.searchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_car_btn, "method 'onClick'");
    this.cartButton = view;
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
    this.target = null;

    target.shopCartNum = null;

    // Removing the listeners stops clicks from reaching the fragment once its views are unbound.
    this.scanButton.setOnClickListener(null);
    this.scanButton = null;
    this.searchText.setOnClickListener(null);
    this.searchText = null;
    this.cartButton.setOnClickListener(null);
    this.cartButton = null;
  }
}
