/*
 * ButterKnife binder for AdapterMyDeliver1.ViewHolder. bind looks up the five row views by id,
 * casts each one to its field's type and stores it in the holder, and unbind sets all five fields
 * back to null.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterMyDeliver1$ViewHolder$$ViewBinder<T extends com.alsano.ly.ui.adapter.AdapterMyDeliver1.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with the id, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = finder.castView(view, R.id.image_icon, "field 'imageIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.bottom_tv1, "field 'bottomTv1'");
    target.bottomTv1 = finder.castView(view, R.id.bottom_tv1, "field 'bottomTv1'");
    view = finder.findRequiredView(source, R.id.bottom_tv2, "field 'bottomTv2'");
    target.bottomTv2 = finder.castView(view, R.id.bottom_tv2, "field 'bottomTv2'");
    view = finder.findRequiredView(source, R.id.fabu_status, "field 'fabu_status'");
    target.fabu_status = finder.castView(view, R.id.fabu_status, "field 'fabu_status'");
  }

  /**
   * Clears each reference so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.imageIcon = null;
    target.tvName = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.fabu_status = null;
  }
}
