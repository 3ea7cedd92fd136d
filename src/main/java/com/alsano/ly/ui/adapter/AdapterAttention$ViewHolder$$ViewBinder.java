/*
 * ButterKnife binder for AdapterAttention.ViewHolder. ButterKnife.bind(this, view) in the holder's
 * constructor finds this class by its name; bind then fills the holder's three view fields and
 * unbind clears them.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterAttention$ViewHolder$$ViewBinder<T extends com.alsano.ly.ui.adapter.AdapterAttention.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = finder.castView(view, R.id.image_icon, "field 'imageIcon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.user_attention_op, "field 'user_attention_op'");
    target.user_attention_op = finder.castView(view, R.id.user_attention_op, "field 'user_attention_op'");
  }

  /**
   * Drops the references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.imageIcon = null;
    target.tv_nickname = null;
    target.user_attention_op = null;
  }
}
