/*
 * ButterKnife binder for AdapterMyDeliver3.ViewHolder, found by its name when
 * ButterKnife.bind(this, view) runs in the holder's constructor. bind finds the nine row views by
 * id and stores each one in the matching holder field, casting it to that field's type, such as
 * StarView, HorizontalListView or ScaleTextView. unbind sets all nine fields back to null.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterMyDeliver3$ViewHolder$$ViewBinder<T extends com.alsano.ly.ui.adapter.AdapterMyDeliver3.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.heart_view, "field 'heartView'");
    target.heartView = finder.castView(view, R.id.heart_view, "field 'heartView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.dsc_text, "field 'dscText'");
    target.dscText = finder.castView(view, R.id.dsc_text, "field 'dscText'");
    // The cast gives the HorizontalListView that AdapterMyDeliver3 fills with thumbnails.
    view = finder.findRequiredView(source, R.id.experience_image_list, "field 'experienceImageList'");
    target.experienceImageList = finder.castView(view, R.id.experience_image_list, "field 'experienceImageList'");
    view = finder.findRequiredView(source, R.id.bottom_tv1, "field 'bottomTv1'");
    target.bottomTv1 = finder.castView(view, R.id.bottom_tv1, "field 'bottomTv1'");
    view = finder.findRequiredView(source, R.id.bottom_tv2, "field 'bottomTv2'");
    target.bottomTv2 = finder.castView(view, R.id.bottom_tv2, "field 'bottomTv2'");
    view = finder.findRequiredView(source, R.id.bottom_tv3, "field 'bottomTv3'");
    target.bottomTv3 = finder.castView(view, R.id.bottom_tv3, "field 'bottomTv3'");
    view = finder.findRequiredView(source, R.id.fabu_status, "field 'fabu_status'");
    target.fabu_status = finder.castView(view, R.id.fabu_status, "field 'fabu_status'");
  }

  /**
   * Clears each reference so the holder stops keeping the row's views and their children.
   */
  @Override public void unbind(T target) {
    target.heartView = null;
    target.timeText = null;
    target.titleText = null;
    target.dscText = null;
    target.experienceImageList = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomTv3 = null;
    target.fabu_status = null;
  }
}
