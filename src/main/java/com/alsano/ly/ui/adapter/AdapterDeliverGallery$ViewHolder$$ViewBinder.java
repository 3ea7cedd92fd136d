/*
 * ButterKnife binder that fills and clears the one image field of
 * AdapterDeliverGallery.ViewHolder.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterDeliverGallery$ViewHolder$$ViewBinder<T extends com.alsano.ly.ui.adapter.AdapterDeliverGallery.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the row layout has no guide_item_image view.
    view = finder.findRequiredView(source, R.id.guide_item_image, "field 'guideItemImage'");
    target.guideItemImage = finder.castView(view, R.id.guide_item_image, "field 'guideItemImage'");
  }

  @Override public void unbind(T target) {
    target.guideItemImage = null;
  }
}
