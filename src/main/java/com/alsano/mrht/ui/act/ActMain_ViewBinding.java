/*
 * ButterKnife view binding for ActMain: the constructor looks up four required views in the source
 * view by id and stores them, cast, in the activity's fields, and unbind clears them again.
 * findRequiredViewAsType fails when a view is missing or of another type, and the quoted field
 * name goes into its error. After unbind the binding holds no target, so a second unbind throws
 * IllegalStateException.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActMain_ViewBinding<T extends ActMain> implements Unbinder {
  protected T target;

  @UiThread
  public ActMain_ViewBinding(T target, View source) {
    this.target = target;

    target.shoucijinruImageLayout = Utils.findRequiredViewAsType(source, R.id.shoucijinru_image_layout, "field 'shoucijinruImageLayout'", FrameLayout.class);
    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.main_content_frame, "field 'mainContentFrame'", FrameLayout.class);
    target.mainMenuFrame = Utils.findRequiredViewAsType(source, R.id.main_menu_frame, "field 'mainMenuFrame'", FrameLayout.class);
    target.shoucijinruImage = Utils.findRequiredViewAsType(source, R.id.shoucijinru_image, "field 'shoucijinruImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shoucijinruImageLayout = null;
    target.mainContentFrame = null;
    target.mainMenuFrame = null;
    target.shoucijinruImage = null;

    this.target = null;
  }
}
