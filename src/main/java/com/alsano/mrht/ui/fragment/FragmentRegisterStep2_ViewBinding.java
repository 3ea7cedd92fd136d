/*
 * Wires the register-step-2 layout to its fragment. The constructor looks up each view by id,
 * casts it, and stores it in the fragment's field. It attaches debouncing click listeners that
 * forward the four click targets to the fragment's onClick. unbind reverses this by clearing the
 * fields, detaching the listeners and dropping the target, after which a second unbind throws.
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
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentRegisterStep2_ViewBinding<T extends FragmentRegisterStep2> implements Unbinder {
  protected T target;

  private View viewLoginBtn;

  private View viewLoginQuxiao;

  private View viewCodeLayout;

  private View viewCodeResend;

  @UiThread
  public FragmentRegisterStep2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing from the layout or has
    // the wrong type, so a layout change fails here and not later.
    target.showSoft = Utils.findRequiredViewAsType(source, R.id.showSoft, "field 'showSoft'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", ScaleTextView.class);
    target.codeResendLayout = Utils.findRequiredViewAsType(source, R.id.code_resend_layout, "field 'codeResendLayout'", ScaleLinearLayout.class);
    target.codeResendTip = Utils.findRequiredViewAsType(source, R.id.code_resend_tip, "field 'codeResendTip'", ScaleLinearLayout.class);
    target.code_resend_tip_txt = Utils.findRequiredViewAsType(source, R.id.code_resend_tip_txt, "field 'code_resend_tip_txt'", ScaleTextView.class);
    // The confirm button is both a field and a click target, so it is found once, cast into the
    // field, and kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ScaleButton.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, code-area and resend views are only click targets. Their views are held here
    // solely so the listeners can be detached later.
    view = Utils.findRequiredView(source, R.id.login_quxiao, "method 'onClick'");
    viewLoginQuxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_code_layut, "method 'onClick'");
    viewCodeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_resend, "method 'onClick'");
    viewCodeResend = view;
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
    // A null target means unbind already ran. Continuing would dereference the view references
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showSoft = null;
    target.userPhone = null;
    target.codeResendLayout = null;
    target.codeResendTip = null;
    target.code_resend_tip_txt = null;
    target.loginBtn = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewLoginQuxiao.setOnClickListener(null);
    viewLoginQuxiao = null;
    viewCodeLayout.setOnClickListener(null);
    viewCodeLayout = null;
    viewCodeResend.setOnClickListener(null);
    viewCodeResend = null;

    this.target = null;
  }
}
