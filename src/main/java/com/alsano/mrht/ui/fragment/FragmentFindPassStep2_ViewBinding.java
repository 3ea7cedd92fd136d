/*
 * Connects FragmentFindPassStep2's views for Butter Knife. The constructor looks up six required
 * views and stores them in the fragment's fields. It also attaches a DebouncingOnClickListener to
 * four clickable views, and each listener forwards to the fragment's one onClick, which switches
 * on the view id. unbind clears the fields and the listeners and can run only once.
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

public class FragmentFindPassStep2_ViewBinding<T extends FragmentFindPassStep2> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners later.
   */
  private View viewLoginBtn;

  private View viewLoginQuxiao;

  private View viewRegisterPhoneCodeLayout;

  private View viewCodeResend;

  @UiThread
  public FragmentFindPassStep2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These five views are bound only as fields; none of them gets a click listener here.
    target.showSoft = Utils.findRequiredViewAsType(source, R.id.showSoft, "field 'showSoft'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", ScaleTextView.class);
    target.codeResendLayout = Utils.findRequiredViewAsType(source, R.id.code_resend_layout, "field 'codeResendLayout'", ScaleLinearLayout.class);
    target.codeResendTip = Utils.findRequiredViewAsType(source, R.id.code_resend_tip, "field 'codeResendTip'", ScaleLinearLayout.class);
    target.code_resend_tip_txt = Utils.findRequiredViewAsType(source, R.id.code_resend_tip_txt, "field 'code_resend_tip_txt'", ScaleTextView.class);
    // login_btn is the one view that is both stored in the fragment and given a click listener, so
    // one lookup serves both and castView checks its type.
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
    // Each clickable id here must match one in the fragment's @OnClick list and its switch, or the
    // lookup fails or the tap is ignored.
    view = Utils.findRequiredView(source, R.id.register_phone_code_layut, "method 'onClick'");
    viewRegisterPhoneCodeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_resend, "method 'onClick'");
    viewCodeResend = view;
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
    // target is cleared at the end of the first unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields means the fragment's code that reads these views must not run after
    // unbind.
    target.showSoft = null;
    target.userPhone = null;
    target.codeResendLayout = null;
    target.codeResendTip = null;
    target.code_resend_tip_txt = null;
    target.loginBtn = null;

    // Listeners are removed before the references are dropped, so none of the four views can reach
    // the fragment's onClick afterwards.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewLoginQuxiao.setOnClickListener(null);
    viewLoginQuxiao = null;
    viewRegisterPhoneCodeLayout.setOnClickListener(null);
    viewRegisterPhoneCodeLayout = null;
    viewCodeResend.setOnClickListener(null);
    viewCodeResend = null;

    this.target = null;
  }
}
