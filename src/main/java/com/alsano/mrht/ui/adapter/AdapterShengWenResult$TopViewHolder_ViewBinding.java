/*
 * Fills the header-row holder of AdapterShengWenResult from its inflated row view and sets those
 * fields to null on unbind. It is reached through ButterKnife.bind in the TopViewHolder
 * constructor. The row view must contain all six ids, or construction throws.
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

public class AdapterShengWenResult$TopViewHolder_ViewBinding<T extends AdapterShengWenResult.TopViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterShengWenResult$TopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.item_shengwen_iv_thumb, "field 'ivThumb'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_shengwen_tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.item_shengwen_tv_price, "field 'tvPrice'", TextView.class);
    target.ivBuy = Utils.findRequiredViewAsType(source, R.id.item_shengwen_iv_buy, "field 'ivBuy'", ImageView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.item_shengwen_tv_comment_count, "field 'tvCommentCount'", TextView.class);
    // rootLayout is looked up without a type check, and it is the view the adapter makes clickable
    // to open the goods detail.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivThumb = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.ivBuy = null;
    target.tvCommentCount = null;
    target.rootLayout = null;

    // After this, the binding no longer holds a reference to the holder.
    this.target = null;
  }
}
