/*
 * Connects FragmentFindPassStep1's views for Butter Knife. The constructor looks up the required
 * showSoft and login_btn views and stores them in the fragment's fields. It also routes clicks on
 * login_btn, login_quxiao and register_phone_num_layout through a DebouncingOnClickListener to the
 * fragment's single onClick. unbind undoes all of this and works once.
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

public class FragmentFindPassStep1_ViewBinding<T extends FragmentFindPassStep1> implements Unbinder {
  protected T target;

  /**
   * The three clicked views are kept here so unbind can detach their listeners; only login_btn is
   * also stored in the fragment.
   */
  private View viewLoginBtn;

  private View viewLoginQuxiao;

  private View viewRegisterPhoneNumLayout;

  @UiThread
  public FragmentFindPassStep1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.showSoft = Utils.findRequiredViewAsType(source, R.id.showSoft, "field 'showSoft'", EditText.class);
    // The description string goes into the exception the lookup throws when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ScaleButton.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_quxiao, "method 'onClick'");
    viewLoginQuxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_num_layout, "method 'onClick'");
    viewRegisterPhoneNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showSoft = null;
    target.loginBtn = null;

    // Listeners are detached before the references are dropped, so these views no longer call back
    // into the fragment.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewLoginQuxiao.setOnClickListener(null);
    viewLoginQuxiao = null;
    viewRegisterPhoneNumLayout.setOnClickListener(null);
    viewRegisterPhoneNumLayout = null;

    this.target = null;
  }
}
