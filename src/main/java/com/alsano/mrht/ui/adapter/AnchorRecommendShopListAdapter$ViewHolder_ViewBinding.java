/*
 * Wires a recommended-goods row holder to its child views. The constructor looks up each required
 * view of the row by resource id and stores it, cast to its type, in the matching holder field.
 * unbind clears those fields and releases the holder. Bind once per row and unbind at most once.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AnchorRecommendShopListAdapter$ViewHolder_ViewBinding<T extends AnchorRecommendShopListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Utils.findRequiredViewAsType throws, naming the field, if source has no view with that id or
   * the view has another type. A layout that drops any of these five ids therefore fails as soon
   * as a row is created.
   */
  @UiThread
  public AnchorRecommendShopListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_good_item_thumb, "field 'ivThumb'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_good_item_desc, "field 'tvDesc'", TextView.class);
    target.tvSoldPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_item_sold_price, "field 'tvSoldPrice'", TextView.class);
    target.tvDashLine = Utils.findRequiredViewAsType(source, R.id.tv_dash_line, "field 'tvDashLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds no target left to clear, so it is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.ivThumb = null;
    target.tvDesc = null;
    target.tvSoldPrice = null;
    target.tvDashLine = null;

    this.target = null;
  }
}
