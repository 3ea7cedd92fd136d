/*
 * Binds the views of one search-result row to the fields of AdapterSearch.ViewHolder, and later
 * releases them. The constructor runs when the holder calls ButterKnife.bind. It looks up each
 * view by its resource id inside the inflated row and stores it in the matching holder field.
 * unbind clears the same nine fields so the holder no longer refers to the row's views. It may run
 * only once after construction.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public final class AdapterSearch$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null state marks the binding as
   * released.
   */
  private AdapterSearch.ViewHolder target;

  @UiThread
  public AdapterSearch$ViewHolder_ViewBinding(AdapterSearch.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field from its description string if source
    // lacks the id or the view is not of the given class.
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.item_search_tv_remind, "field 'tvRemind'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.item_search_layout_content, "field 'layoutContent'", LinearLayout.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.item_search_iv_thumb, "field 'ivThumb'", ImageView.class);
    target.layoutPlay = Utils.findRequiredViewAsType(source, R.id.item_search_layout_play, "field 'layoutPlay'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_search_iv_time, "field 'tvTime'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.item_search_tv_summary, "field 'tvSummary'", TextView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.item_search_iv_userhead, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.item_search_iv_username, "field 'tvUserName'", TextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.item_search_iv_views, "field 'tvViews'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterSearch.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemind = null;
    target.layoutContent = null;
    target.ivThumb = null;
    target.layoutPlay = null;
    target.tvTime = null;
    target.tvSummary = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvViews = null;
  }
}
