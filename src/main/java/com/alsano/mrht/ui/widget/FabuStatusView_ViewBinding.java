/*
 * Binds FabuStatusView fields to views found by id in a source view. It routes clicks on the retry
 * and save buttons to target.onClick through debounced listeners. The two buttons are kept
 * privately only so unbind can remove their listeners. Unbind clears the target's fields, detaches
 * the listeners, then drops the target, and it throws if run again.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class FabuStatusView_ViewBinding<T extends FabuStatusView> implements Unbinder {
  protected T target;

  private View viewRetryBtn;

  private View viewSaveBtn;

  /**
   * Must run on the main thread. Every listed id is required, so a missing one, or a view of
   * another class, fails with an exception quoting the field or method description.
   */
  @UiThread
  public FabuStatusView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.uploadStatusRootLayout = Utils.findRequiredViewAsType(source, R.id.fabu_status_root_layout, "field 'uploadStatusRootLayout'", FrameLayout.class);
    target.uploadStatusSuccess = Utils.findRequiredViewAsType(source, R.id.fabu_status_success_layout, "field 'uploadStatusSuccess'", FrameLayout.class);
    target.uploadStatusFail = Utils.findRequiredViewAsType(source, R.id.fabu_status_fail_layout, "field 'uploadStatusFail'", LinearLayout.class);
    target.uploadStatusProgressRoot = Utils.findRequiredViewAsType(source, R.id.fabu_status_progress_root, "field 'uploadStatusProgressRoot'", FrameLayout.class);
    target.uploadStatusProgress = Utils.findRequiredViewAsType(source, R.id.fabu_status_progress_layout, "field 'uploadStatusProgress'", LinearLayout.class);
    target.uploadStatusSave = Utils.findRequiredViewAsType(source, R.id.fabu_status_save_suc_layout, "field 'uploadStatusSave'", FrameLayout.class);
    target.uploadProgressAnim = Utils.findRequiredViewAsType(source, R.id.fabu_status_progress_anim, "field 'uploadProgressAnim'", ImageView.class);
    // The buttons have no field on the target, so only findRequiredView is used, and the
    // description names just the onClick method.
    view = Utils.findRequiredView(source, R.id.fabu_retry_btn, "method 'onClick'");
    viewRetryBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabu_save_btn, "method 'onClick'");
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the button fields are null by then too, so
    // continuing would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.uploadStatusRootLayout = null;
    target.uploadStatusSuccess = null;
    target.uploadStatusFail = null;
    target.uploadStatusProgressRoot = null;
    target.uploadStatusProgress = null;
    target.uploadStatusSave = null;
    target.uploadProgressAnim = null;

    // Removing the listeners releases the anonymous classes, which captured the target.
    viewRetryBtn.setOnClickListener(null);
    viewRetryBtn = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;

    this.target = null;
  }
}
