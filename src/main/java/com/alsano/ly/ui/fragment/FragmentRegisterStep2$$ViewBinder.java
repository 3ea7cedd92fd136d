/*
 * Binds six views of FragmentRegisterStep2 to its fields. It attaches click listeners to four
 * views, the confirm button, the cancel view, the code row and the resend view, all calling the
 * fragment's onClick. Every lookup is required, so a layout missing any of these ids fails at bind
 * time rather than on later use. The fragment switches between codeResendLayout and codeResendTip
 * and writes the countdown into code_resend_tip_txt. unbind clears the six fields but leaves the
 * listeners attached.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentRegisterStep2$$ViewBinder<T extends FragmentRegisterStep2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // showSoft is the input whose text drives the four code boxes.
    view = finder.findRequiredView(source, R.id.showSoft, "field 'showSoft'");
    target.showSoft = finder.castView(view, R.id.showSoft, "field 'showSoft'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.code_resend_layout, "field 'codeResendLayout'");
    target.codeResendLayout = finder.castView(view, R.id.code_resend_layout, "field 'codeResendLayout'");
    view = finder.findRequiredView(source, R.id.code_resend_tip, "field 'codeResendTip'");
    target.codeResendTip = finder.castView(view, R.id.code_resend_tip, "field 'codeResendTip'");
    view = finder.findRequiredView(source, R.id.code_resend_tip_txt, "field 'code_resend_tip_txt'");
    target.code_resend_tip_txt = finder.castView(view, R.id.code_resend_tip_txt, "field 'code_resend_tip_txt'");
    // The confirm button is the only view that gets both a field and a listener.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_quxiao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The code row has no field. Tapping it focuses the input and toggles the keyboard in the
    // fragment.
    view = finder.findRequiredView(source, R.id.register_phone_code_layut, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The resend view only needs a listener. Its visibility is controlled through the
    // codeResendLayout field instead.
    view = finder.findRequiredView(source, R.id.code_resend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Anything still posted on the main handler that reads these fields must be removed in the same
   * main-thread pass, as the fragment's onDestroyView does.
   */
  @Override public void unbind(T target) {
    target.showSoft = null;
    target.userPhone = null;
    target.codeResendLayout = null;
    target.codeResendTip = null;
    target.code_resend_tip_txt = null;
    target.loginBtn = null;
  }
}
