/*
 * Fills the cover and logo image fields of an AdapterOwnList.ViewHolder from a row view by id and
 * type, and nulls both again on unbind. A missing id fails at bind time.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterOwnList$ViewHolder$$ViewBinder<T extends AdapterOwnList.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = finder.castView(view, R.id.image_icon, "field 'imageIcon'");
    view = finder.findRequiredView(source, R.id.image_logo, "field 'image_logo'");
    target.image_logo = finder.castView(view, R.id.image_logo, "field 'image_logo'");
  }

  @Override public void unbind(T target) {
    target.imageIcon = null;
    target.image_logo = null;
  }
}
