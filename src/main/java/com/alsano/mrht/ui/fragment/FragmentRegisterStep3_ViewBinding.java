/*
 * Wires the register-step-3 layout to its fragment. Each required view is found by id, cast and
 * assigned to a fragment field. The back button, avatar and submit button also get debouncing
 * listeners that forward to the fragment's onClick. unbind clears the fields, detaches those three
 * listeners and drops the target, and calling it twice throws.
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

public class FragmentRegisterStep3_ViewBinding<T extends FragmentRegisterStep3> implements Unbinder {
    protected T target;

    private View viewLoginQuxiao;

    private View viewLoginUser;

    private View viewLoginBtn;

    @UiThread
    public FragmentRegisterStep3_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The back button is both a field and a click target, so the one looked-up view is cast
        // into the field and kept for later listener removal.
        view = Utils.findRequiredView(source, R.id.login_quxiao, "field 'loginQuxiao' and method 'onClick'");
        target.loginQuxiao = Utils.castView(view, R.id.login_quxiao, "field 'loginQuxiao'", ScaleImageView.class);
        viewLoginQuxiao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_user, "field 'loginUser' and method 'onClick'");
        target.loginUser = Utils.castView(view, R.id.login_user, "field 'loginUser'", ScaleImageView.class);
        viewLoginUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The name and password fields have no click handler, so only their typed lookup is
        // needed. A missing or mistyped view throws with the quoted description.
        target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", ScaleEditText.class);
        target.loginPass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'loginPass'", ScaleEditText.class);
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ScaleButton.class);
        viewLoginBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loginOpLayout = Utils.findRequiredViewAsType(source, R.id.login_op_layout, "field 'loginOpLayout'",
                ScaleLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind can run only once; the null check reports a repeated call before any
        // already-cleared view reference is used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loginQuxiao = null;
        target.loginUser = null;
        target.loginName = null;
        target.loginPass = null;
        target.loginBtn = null;
        target.loginOpLayout = null;

        // Detaching the listeners stops the views from holding the fragment through the forwarding
        // listeners after unbind.
        viewLoginQuxiao.setOnClickListener(null);
        viewLoginQuxiao = null;
        viewLoginUser.setOnClickListener(null);
        viewLoginUser = null;
        viewLoginBtn.setOnClickListener(null);
        viewLoginBtn = null;

        this.target = null;
    }
}
