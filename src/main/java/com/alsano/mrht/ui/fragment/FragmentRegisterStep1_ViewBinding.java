/*
 * Binds FragmentRegisterStep1's input field and confirm button, and routes clicks on the confirm,
 * cancel and phone-box views to the fragment's onClick. The constructor looks up each view by id,
 * failing if one is missing; the three view references are kept only so unbind can detach their
 * listeners. unbind clears the fragment's fields, the listeners and the target, and throws if
 * called twice.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;

public class FragmentRegisterStep1_ViewBinding<T extends FragmentRegisterStep1> implements Unbinder {
  protected T target;

  private View loginBtnView;

  private View loginQuxiaoView;

  private View phoneNumLayoutView;

  @UiThread
  public FragmentRegisterStep1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.showSoft = Utils.findRequiredViewAsType(source, R.id.showSoft, "field 'showSoft'", EditText.class);
    // One lookup serves both the loginBtn field and its click listener; the description text names
    // both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ScaleButton.class);
    loginBtnView = view;
    // The debouncing listener drops a click that follows another too closely, before the
    // fragment's own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_quxiao, "method 'onClick'");
    loginQuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_num_layout, "method 'onClick'");
    phoneNumLayoutView = view;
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

    target.showSoft = null;
    target.loginBtn = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginQuxiaoView.setOnClickListener(null);
    loginQuxiaoView = null;
    phoneNumLayoutView.setOnClickListener(null);
    phoneNumLayoutView = null;

    this.target = null;
  }
}
