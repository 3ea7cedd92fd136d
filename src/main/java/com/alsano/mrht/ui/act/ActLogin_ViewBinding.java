/*
 * Connects ActLogin to its layout. The constructor finds the required views, casts and stores them
 * in the activity's fields, and sends taps on the cancel, login, find-password and register views
 * to the activity's onClick through debouncing listeners. The four clickable views are held here
 * so unbind can remove their listeners; unbind then nulls the activity's view fields and its own
 * target, and throws if called again.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;

public class ActLogin_ViewBinding<T extends ActLogin> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats null as already unbound.
   */
  protected T target;

  private View loginQuxiaoView;

  private View loginBtnView;

  private View loginFindpassView;

  private View loginRegisterView;

  @UiThread
  public ActLogin_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The cancel and login views are both a field and a click target, so each is looked up once,
    // then cast into the field and given the listener.
    view = Utils.findRequiredView(source, R.id.login_quxiao, "field 'loginQuxiao' and method 'onClick'");
    // castView fails at bind time if the view found for this id is not an ImageView.
    target.loginQuxiao = Utils.castView(view, R.id.login_quxiao, "field 'loginQuxiao'", ImageView.class);
    loginQuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two edit fields are only bound, with no listener; the password editor's action listener
    // is set by the activity itself.
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
    target.loginPass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'loginPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ScaleButton.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_findpass, "method 'onClick'");
    loginFindpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onClick'");
    loginRegisterView = view;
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

    target.loginQuxiao = null;
    target.loginName = null;
    target.loginPass = null;
    target.loginBtn = null;

    // Detaching the listeners stops the retained views from calling the activity after unbind.
    loginQuxiaoView.setOnClickListener(null);
    loginQuxiaoView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginFindpassView.setOnClickListener(null);
    loginFindpassView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;

    this.target = null;
  }
}
