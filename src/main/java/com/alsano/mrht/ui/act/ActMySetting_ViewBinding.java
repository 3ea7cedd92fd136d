/*
 * Connects an ActMySetting screen to its layout. The constructor fills the title and cache size
 * text fields and attaches a debouncing click listener to seven views, each forwarding to the
 * activity's onClick, which branches on the view id. The clickable views are held here rather than
 * in the activity. That lets unbind detach their listeners and null both the activity fields and
 * its own references; a second unbind throws.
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

public class ActMySetting_ViewBinding<T extends ActMySetting> implements Unbinder {
  /**
   * Set to null at the end of unbind; a null value means the bindings are gone.
   */
  protected T target;

  private View backButton;

  private View shareButton;

  private View feedbackButton;

  private View aboutButton;

  private View clearCacheButton;

  private View exitButton;

  private View pushButton;

  @UiThread
  public ActMySetting_ViewBinding(final T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    // The activity later writes the measured or cleared cache size into this view from tasks
    // posted to the main thread.
    target.cache_size = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cache_size'", TextView.class);
    // Only the click listener is needed, so the description used in lookup errors names the
    // method, not a field.
    backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    shareButton = Utils.findRequiredView(source, R.id.setting_share, "method 'onClick'");
    shareButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    feedbackButton = Utils.findRequiredView(source, R.id.setting_feedback, "method 'onClick'");
    feedbackButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    aboutButton = Utils.findRequiredView(source, R.id.setting_about, "method 'onClick'");
    aboutButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clearCacheButton = Utils.findRequiredView(source, R.id.clear_cache, "method 'onClick'");
    clearCacheButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    exitButton = Utils.findRequiredView(source, R.id.setting_exit, "method 'onClick'");
    exitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    pushButton = Utils.findRequiredView(source, R.id.setting_push, "method 'onClick'");
    pushButton.setOnClickListener(new DebouncingOnClickListener() {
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
    // Guards against unbinding twice, which would otherwise hit listener fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.cache_size = null;

    // Each listener is cleared before its reference, so the view stops retaining the target
    // through the listener.
    backButton.setOnClickListener(null);
    backButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
    feedbackButton.setOnClickListener(null);
    feedbackButton = null;
    aboutButton.setOnClickListener(null);
    aboutButton = null;
    clearCacheButton.setOnClickListener(null);
    clearCacheButton = null;
    exitButton.setOnClickListener(null);
    exitButton = null;
    pushButton.setOnClickListener(null);
    pushButton = null;

    this.target = null;
  }
}
