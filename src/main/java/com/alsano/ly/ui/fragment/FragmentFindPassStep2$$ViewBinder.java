/*
 * Connects the views of FragmentFindPassStep2's layout to that fragment. bind stores six views in
 * the fragment's fields: the code input, the phone label, the resend link container, the countdown
 * tip, its text and the confirm button. It routes clicks on four views (confirm, cancel, the
 * code-entry area and the resend link) to the fragment's onClick, which switches on the clicked
 * view's id. unbind nulls the six fields.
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

public class FragmentFindPassStep2$$ViewBinder<T extends FragmentFindPassStep2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.showSoft, "field 'showSoft'");
        // findRequiredView throws if the id is absent, so each of these views must exist in the
        // layout.
        target.showSoft = (EditText) finder.castView(view, R.id.showSoft, "field 'showSoft'");
        view = (View) finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
        target.userPhone = (ScaleTextView) finder.castView(view, R.id.user_phone, "field 'userPhone'");
        view = (View) finder.findRequiredView(source, R.id.code_resend_layout, "field 'codeResendLayout'");
        target.codeResendLayout = (ScaleLinearLayout) finder.castView(view, R.id.code_resend_layout, "field 'codeResendLayout'");
        view = (View) finder.findRequiredView(source, R.id.code_resend_tip, "field 'codeResendTip'");
        // codeResendTip is cast to ScaleLinearLayout here and must be declared with that type in
        // the fragment; a different widget type in the layout fails in castView.
        target.codeResendTip = (ScaleLinearLayout) finder.castView(view, R.id.code_resend_tip, "field 'codeResendTip'");
        view = (View) finder.findRequiredView(source, R.id.code_resend_tip_txt, "field 'code_resend_tip_txt'");
        // The description string uses the field name code_resend_tip_txt as written in the
        // fragment.
        target.code_resend_tip_txt = (ScaleTextView) finder.castView(view, R.id.code_resend_tip_txt, "field 'code_resend_tip_txt'");
        view = (View) finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = (ScaleButton) finder.castView(view, R.id.login_btn, "field 'loginBtn'");
        // Each listener drops rapid repeat taps before calling onClick, so one quick double tap
        // sends at most one forwarded click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_quxiao, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.register_phone_code_layut, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The resend link is the only route to resendCode in the fragment.
        view = (View) finder.findRequiredView(source, R.id.code_resend, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the bound fields are cleared. FragmentFindPassStep2.onDestroyView calls this
        // through ButterKnife.unbind and then removes its pending runnables.
        target.showSoft = null;
        target.userPhone = null;
        target.codeResendLayout = null;
        target.codeResendTip = null;
        target.code_resend_tip_txt = null;
        target.loginBtn = null;
    }
}
