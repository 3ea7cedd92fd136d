/*
 * Binds the recommend-row view holder's fields to views in an inflated row, and later clears them.
 * The constructor looks up each child of source by resource id and stores it on the target holder.
 * unbind sets all fourteen fields back to null and drops the target. The two calls must come in
 * that order, once each: a second unbind finds no target and throws.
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

public class AdapterRecommendM$ViewHolder_ViewBinding<T extends AdapterRecommendM.ViewHolder> implements Unbinder {
  /**
   * Holds the holder being filled; it is null once unbind has run, which is what the guard in
   * unbind checks.
   */
  protected T target;

  @UiThread
  public AdapterRecommendM$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_user, "field 'tvname'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_detail, "field 'tvDetail'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_attention, "field 'ivAttention'", ImageView.class);
    target.ivDislike = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_dislike, "field 'ivDislike'", ImageView.class);
    target.ivAdvert1 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert1, "field 'ivAdvert1'", ImageView.class);
    target.ivAdvert2 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert2, "field 'ivAdvert2'", ImageView.class);
    target.ivAdvert3 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert3, "field 'ivAdvert3'", ImageView.class);
    target.tvAdvert1 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert1, "field 'tvAdvert1'", TextView.class);
    target.tvAdvert2 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert2, "field 'tvAdvert2'", TextView.class);
    target.tvAdvert3 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert3, "field 'tvAdvert3'", TextView.class);
    target.layoutAdvert1 = Utils.findRequiredViewAsType(source, R.id.item_recommend_layout_advert1, "field 'layoutAdvert1'", LinearLayout.class);
    target.layoutAdvert2 = Utils.findRequiredViewAsType(source, R.id.item_recommend_layout_advert2, "field 'layoutAdvert2'", LinearLayout.class);
    target.layoutAdvert3 = Utils.findRequiredViewAsType(source, R.id.item_recommend_layout_advert3, "field 'layoutAdvert3'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call through to it, as CallSuper requires, or the holder
   * keeps its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvname = null;
    target.tvDetail = null;
    target.ivAttention = null;
    target.ivDislike = null;
    target.ivAdvert1 = null;
    target.ivAdvert2 = null;
    target.ivAdvert3 = null;
    target.tvAdvert1 = null;
    target.tvAdvert2 = null;
    target.tvAdvert3 = null;
    target.layoutAdvert1 = null;
    target.layoutAdvert2 = null;
    target.layoutAdvert3 = null;

    this.target = null;
  }
}
