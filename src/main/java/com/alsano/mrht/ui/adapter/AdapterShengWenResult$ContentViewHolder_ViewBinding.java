/*
 * Looks up each view a ContentViewHolder needs in an inflated article row, stores it in the
 * holder's fields, and clears those fields again on unbind. ButterKnife.bind in the holder's
 * constructor finds this class by its name and calls this constructor with the holder and the row
 * view. Each instance can be unbound only once.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AdapterShengWenResult$ContentViewHolder_ViewBinding<T extends AdapterShengWenResult.ContentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterShengWenResult$ContentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the quoted
    // field text goes into that error message. ivThumb uses the same id as the header holder's
    // thumbnail.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.item_shengwen_iv_thumb, "field 'ivThumb'", ImageView.class);
    target.layoutPlay = Utils.findRequiredViewAsType(source, R.id.item_shengwen_layout_play, "field 'layoutPlay'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_shengwen_iv_time, "field 'tvTime'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.item_shengwen_tv_summary, "field 'tvSummary'", TextView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.item_shengwen_iv_userhead, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.item_shengwen_iv_username, "field 'tvUserName'", TextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.item_shengwen_iv_views, "field 'tvViews'", TextView.class);
    // contentLayout is looked up as a plain View, so no type check is done on it.
    target.contentLayout = Utils.findRequiredView(source, R.id.item_shengwen_layout_content, "field 'contentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivThumb = null;
    target.layoutPlay = null;
    target.tvTime = null;
    target.tvSummary = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvViews = null;
    target.contentLayout = null;

    this.target = null;
  }
}
