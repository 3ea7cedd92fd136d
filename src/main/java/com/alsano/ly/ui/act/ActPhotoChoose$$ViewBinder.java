/*
 * Connects an ActPhotoChoose instance to its inflated layout. bind looks up each required view by
 * id, stores the grid, confirm and camera views in the activity's fields, and sends clicks on
 * confirm, camera and close to the one clickViews handler, which tells them apart by view id.
 * unbind clears the three stored fields so the activity stops holding its views.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActPhotoChoose$$ViewBinder<T extends ActPhotoChoose> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id used
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.photos_grid, "field 'photosGrid'");
    target.photosGrid = finder.castView(view, R.id.photos_grid, "field 'photosGrid'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'clickViews'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickViews(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera_btn, "field 'cameraBtn' and method 'clickViews'");
    target.cameraBtn = finder.castView(view, R.id.camera_btn, "field 'cameraBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickViews(p0);
      }
    });
    // Close is bound only for its click and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.close_btn, "method 'clickViews'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickViews(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.photosGrid = null;
    target.confirmBtn = null;
    target.cameraBtn = null;
  }
}
