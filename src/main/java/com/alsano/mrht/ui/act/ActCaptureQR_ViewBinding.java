/*
 * Binds the preview SurfaceView to the activity's field and sends back-button clicks to its
 * onClick. The constructor throws if either id is missing from the layout, and unbind clears both
 * bindings.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActCaptureQR_ViewBinding<T extends ActCaptureQR> implements Unbinder {
  protected T target;

  private View viewBackBtn;

  @UiThread
  public ActCaptureQR_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.capture_qr_preview, "field 'surfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    // Kept so that unbind can detach the listener.
    viewBackBtn = view;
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
    // The target is nulled at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceView = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    this.target = null;
  }
}
