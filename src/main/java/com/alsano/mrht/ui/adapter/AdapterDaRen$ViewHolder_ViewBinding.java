/*
 * Finds the eleven views of one item_recommend row by id and assigns them to the fields of
 * AdapterDaRen.ViewHolder. Binding fails, naming the quoted field, if a view is missing or has
 * another type. unbind nulls every field and then target, so calling it a second time throws
 * IllegalStateException.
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

public class AdapterDaRen$ViewHolder_ViewBinding<T extends AdapterDaRen.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterDaRen$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // These four views make up the author header: avatar, name, the counts line and the follow
    // toggle.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_user, "field 'tvname'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_detail, "field 'tvDetail'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_attention, "field 'ivAttention'", ImageView.class);
    // The picture strip holds three article slots, and slot n pairs ivAdvertn with the title text
    // tvAdvertn.
    target.layoutPicture = Utils.findRequiredViewAsType(source, R.id.item_recommend_layout_picture, "field 'layoutPicture'", LinearLayout.class);
    target.ivAdvert1 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert1, "field 'ivAdvert1'", ImageView.class);
    target.ivAdvert2 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert2, "field 'ivAdvert2'", ImageView.class);
    target.ivAdvert3 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert3, "field 'ivAdvert3'", ImageView.class);
    target.tvAdvert1 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert1, "field 'tvAdvert1'", TextView.class);
    target.tvAdvert2 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert2, "field 'tvAdvert2'", TextView.class);
    target.tvAdvert3 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert3, "field 'tvAdvert3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run for this holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvname = null;
    target.tvDetail = null;
    target.ivAttention = null;
    target.layoutPicture = null;
    target.ivAdvert1 = null;
    target.ivAdvert2 = null;
    target.ivAdvert3 = null;
    target.tvAdvert1 = null;
    target.tvAdvert2 = null;
    target.tvAdvert3 = null;

    this.target = null;
  }
}
