/*
 * Wires the login screen's views and clicks. bind assigns the cancel icon, both text inputs and
 * the login button to fields. It then attaches debouncing listeners to the cancel icon, the login
 * button, and the forgot-password and register views, all forwarding to the target's onClick.
 * unbind clears the four fields but leaves the listeners on the views.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActLogin$$ViewBinder<T extends ActLogin> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, so the description names both for
    // the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.login_quxiao, "field 'loginQuxiao' and method 'onClick'");
    target.loginQuxiao = finder.castView(view, R.id.login_quxiao, "field 'loginQuxiao'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginName = finder.castView(finder.findRequiredView(source, R.id.login_name, "field 'loginName'"), R.id.login_name, "field 'loginName'");
    target.loginPass = finder.castView(finder.findRequiredView(source, R.id.login_pass, "field 'loginPass'"), R.id.login_pass, "field 'loginPass'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get listeners only and are never stored on the target.
    view = finder.findRequiredView(source, R.id.login_findpass, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.loginQuxiao = null;
    target.loginName = null;
    target.loginPass = null;
    target.loginBtn = null;
  }
}
