/*
 * Binds PublishGoodsView's image, name and close views by id. Clicks on the close view go through
 * a debouncing listener to target.onClick. unbind nulls those fields and detaches the listener. It
 * can run once; a second call throws IllegalStateException.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class PublishGoodsView_ViewBinding<T extends PublishGoodsView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after target.jianTou has been nulled.
   */
  private View viewJianTou;

  @UiThread
  public PublishGoodsView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'goodsImage'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    // One view backs both the field and the click method, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.jian_tou, "field 'jianTou' and method 'onClick'");
    target.jianTou = Utils.castView(view, R.id.jian_tou, "field 'jianTou'", ImageView.class);
    viewJianTou = view;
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
    target.jianTou = null;

    // Detaching the listener drops its reference to target.
    viewJianTou.setOnClickListener(null);
    viewJianTou = null;

    this.target = null;
  }
}
