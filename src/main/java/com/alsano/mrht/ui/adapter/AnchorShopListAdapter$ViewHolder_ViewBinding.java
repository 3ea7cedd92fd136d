/*
 * Binds a selectable goods row holder to its six child views. The constructor finds each required
 * view by id and stores it in the holder, including the check image and the savings text. unbind
 * nulls every field and releases the holder.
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

public class AnchorShopListAdapter$ViewHolder_ViewBinding<T extends AnchorShopListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * A missing or wrongly typed view for any of these ids throws at once, naming the field. Every
   * row layout must therefore keep all six ids.
   */
  @UiThread
  public AnchorShopListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_good_item_check, "field 'ivCheck'", ImageView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_good_item_thumb, "field 'ivThumb'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_good_item_desc, "field 'tvDesc'", TextView.class);
    target.tvSoldPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_item_sold_price, "field 'tvSoldPrice'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_good_item_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.ivCheck = null;
    target.ivThumb = null;
    target.tvDesc = null;
    target.tvSoldPrice = null;
    target.tvSave = null;

    this.target = null;
  }
}
