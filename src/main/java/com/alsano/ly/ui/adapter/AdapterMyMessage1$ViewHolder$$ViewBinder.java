/*
 * Fills the three view fields of an AdapterMyMessage1.ViewHolder from a row view, and clears them
 * again on unbind. bind looks up each id in the source view through the ButterKnife finder and
 * casts it to the field's declared type.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterMyMessage1$ViewHolder$$ViewBinder<T extends AdapterMyMessage1.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and its message
    // names the field, so a layout that drops an id breaks when the row is first bound.
    view = finder.findRequiredView(source, R.id.image_icon, "field 'image_icon'");
    target.image_icon = finder.castView(view, R.id.image_icon, "field 'image_icon'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
  }

  @Override public void unbind(T target) {
    target.image_icon = null;
    target.tvTime = null;
    target.tvNickname = null;
  }
}
