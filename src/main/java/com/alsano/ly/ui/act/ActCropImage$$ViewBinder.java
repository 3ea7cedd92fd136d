/*
 * Wires ActCropImage's views: bind finds the crop view and the cancel, rotate and save text views
 * by id, casts each into its field, and routes clicks on the last three to clickViews through
 * debouncing listeners. All four lookups are required, so a layout missing one of them fails with
 * the quoted description. unbind nulls the four fields but leaves the listeners in place.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActCropImage$$ViewBinder<T extends com.alsano.ly.ui.act.ActCropImage> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.crop_image, "field 'cropImage'");
    target.cropImage = finder.castView(view, R.id.crop_image, "field 'cropImage'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'clickViews'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rotate, "field 'rotate' and method 'clickViews'");
    target.rotate = finder.castView(view, R.id.rotate, "field 'rotate'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickViews(v);
        }
      });
    // Debouncing matters most for save, where a quick second tap would otherwise start a second
    // background save.
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'clickViews'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickViews(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.cropImage = null;
    target.cancel = null;
    target.rotate = null;
    target.save = null;
  }
}
