/*
 * Fills the time and content fields of an AdapterMyMessage2.ViewHolder from a row view by id and
 * type, and nulls both fields again on unbind. A missing id fails at bind time.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterMyMessage2$ViewHolder$$ViewBinder<T extends AdapterMyMessage2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_content = null;
  }
}
