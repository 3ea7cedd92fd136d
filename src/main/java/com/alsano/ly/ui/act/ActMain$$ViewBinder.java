/*
 * Generated ButterKnife binder that fills ActMain's four view fields from the inflated layout and
 * clears them again on unbind.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class ActMain$$ViewBinder<T extends ActMain> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the given description if the id is absent, and castView fails
   * if the view is not the field's type, so bind must run after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shoucijinru_image_layout, "field 'shoucijinruImageLayout'");
    target.shoucijinruImageLayout = finder.castView(view, R.id.shoucijinru_image_layout, "field 'shoucijinruImageLayout'");
    view = finder.findRequiredView(source, R.id.main_content_frame, "field 'mainContentFrame'");
    target.mainContentFrame = finder.castView(view, R.id.main_content_frame, "field 'mainContentFrame'");
    view = finder.findRequiredView(source, R.id.main_menu_frame, "field 'mainMenuFrame'");
    target.mainMenuFrame = finder.castView(view, R.id.main_menu_frame, "field 'mainMenuFrame'");
    view = finder.findRequiredView(source, R.id.shoucijinru_image, "field 'shoucijinruImage'");
    target.shoucijinruImage = finder.castView(view, R.id.shoucijinru_image, "field 'shoucijinruImage'");
  }

  /**
   * Nulls every field that bind set, leaving the activity without view references.
   */
  @Override public void unbind(T target) {
    target.shoucijinruImageLayout = null;
    target.mainContentFrame = null;
    target.mainMenuFrame = null;
    target.shoucijinruImage = null;
  }
}
