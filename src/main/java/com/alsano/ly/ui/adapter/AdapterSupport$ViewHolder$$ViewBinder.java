/*
 * Fills the eight view fields of an AdapterSupport.ViewHolder from a row view, and nulls them all
 * again on unbind. bind finds each id in the source view through the ButterKnife finder and casts
 * it to its field's type. Any missing id makes the bind fail, with the field named in the message.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterSupport$ViewHolder$$ViewBinder<T extends AdapterSupport.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = finder.castView(view, R.id.image_icon, "field 'imageIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
    // The three bottom text views are bound the same way. They carry the counts the adapter writes
    // into them.
    view = finder.findRequiredView(source, R.id.bottom_tv1, "field 'bottomTv1'");
    target.bottomTv1 = finder.castView(view, R.id.bottom_tv1, "field 'bottomTv1'");
    view = finder.findRequiredView(source, R.id.bottom_tv2, "field 'bottomTv2'");
    target.bottomTv2 = finder.castView(view, R.id.bottom_tv2, "field 'bottomTv2'");
    view = finder.findRequiredView(source, R.id.bottom_tv3, "field 'bottomTv3'");
    target.bottomTv3 = finder.castView(view, R.id.bottom_tv3, "field 'bottomTv3'");
    // good_status is an ImageView, so the cast makes the view with this id in the layout an
    // ImageView.
    view = finder.findRequiredView(source, R.id.good_status, "field 'goodStatus'");
    target.goodStatus = finder.castView(view, R.id.good_status, "field 'goodStatus'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views. Any field added to bind
   * must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.imageIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvSource = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomTv3 = null;
    target.goodStatus = null;
  }
}
