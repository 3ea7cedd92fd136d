/*
 * ButterKnife binding for FragmentWebView: the constructor finds R.id.webview and R.id.progressBar
 * in the source view and assigns them to the target's fields, failing if either view is missing or
 * has the wrong type. unbind nulls both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class FragmentWebView_ViewBinding<T extends FragmentWebView> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentWebView_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
