/*
 * Connects the four fabu_lanjie buttons of the chooser layout to FragmentSelectPublish.onClick and
 * later disconnects them. The constructor looks up each view, installs a DebouncingOnClickListener
 * that forwards the tapped view to the target, and keeps the view in a field. unbind clears those
 * listeners and references, and it may be called only once.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class FragmentSelectPublish_ViewBinding<T extends FragmentSelectPublish> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View shipinView;

  private View zhiboView;

  private View shaiwuView;

  private View guanbiView;

  @UiThread
  public FragmentSelectPublish_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // member the view was needed for.
    view = Utils.findRequiredView(source, R.id.fabu_lanjie_shipin, "method 'onClick'");
    shipinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabu_lanjie_zhibo, "method 'onClick'");
    zhiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabu_lanjie_shaiwu, "method 'onClick'");
    shaiwuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabu_lanjie_guanbi, "method 'onClick'");
    guanbiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener drops the anonymous listener that holds the target, so the views no
    // longer reach the fragment.
    shipinView.setOnClickListener(null);
    shipinView = null;
    zhiboView.setOnClickListener(null);
    zhiboView = null;
    shaiwuView.setOnClickListener(null);
    shaiwuView = null;
    guanbiView.setOnClickListener(null);
    guanbiView = null;

    this.target = null;
  }
}
