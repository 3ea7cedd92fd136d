/*
 * Binds the password change fragment. It looks up five views by id in the inflated source, writes
 * them into the target's fields, and routes the button's clicks through a debounced listener to
 * target.onClick. unbind nulls those fields, detaches the listener and throws if called again.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;

public class FragmentModifyPass_ViewBinding<T extends FragmentModifyPass> implements Unbinder {
  protected T target;

  private View loginBtnView;

  @UiThread
  public FragmentModifyPass_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loginUser = Utils.findRequiredViewAsType(source, R.id.login_user, "field 'loginUser'", ScaleImageView.class);
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", ScaleEditText.class);
    target.loginPass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'loginPass'", ScaleEditText.class);
    // The button is both a field and a click source, so it is found once, cast for the field and
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ScaleButton.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginOpLayout = Utils.findRequiredViewAsType(source, R.id.login_op_layout, "field 'loginOpLayout'", ScaleLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginUser = null;
    target.loginName = null;
    target.loginPass = null;
    target.loginBtn = null;
    target.loginOpLayout = null;

    // The listener holds target, so it is detached before the reference is dropped.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;

    this.target = null;
  }
}
