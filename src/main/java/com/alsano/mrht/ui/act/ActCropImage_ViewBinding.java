/*
 * Binds the views and click handlers of ActCropImage, as ButterKnife.bind in its onCreate uses it.
 * The constructor finds the crop view and the cancel, rotate and save text views and stores them
 * in the activity's fields. Each of the three text views also gets a debouncing click listener
 * that calls the activity's onClick. unbind nulls the fields, removes the listeners and clears the
 * target, and it throws if it is called a second time.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.CropImageView;

public class ActCropImage_ViewBinding<T extends ActCropImage> implements Unbinder {
  protected T target;

  private View cancelView;

  private View rotateView;

  private View saveView;

  @UiThread
  public ActCropImage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cropImage = Utils.findRequiredViewAsType(source, R.id.crop_image, "field 'cropImage'", CropImageView.class);
    // The view is looked up once and used for two things: it is cast to TextView for the field and
    // kept in cancelView for unbind. The same pattern follows for rotate and save.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate, "field 'rotate' and method 'onClick'");
    target.rotate = Utils.castView(view, R.id.rotate, "field 'rotate'", TextView.class);
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropImage = null;
    target.cancel = null;
    target.rotate = null;
    target.save = null;

    // The activity's fields are nulled first, but the listeners are removed through the views kept
    // here, which are still held.
    cancelView.setOnClickListener(null);
    cancelView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
