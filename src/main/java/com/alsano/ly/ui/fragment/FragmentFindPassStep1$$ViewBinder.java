/*
 * Connects the views of FragmentFindPassStep1's layout to that fragment. bind looks up the phone
 * input and the confirm button by id and stores them in the fragment's fields. It also routes
 * clicks on the confirm button, the cancel view and the phone-number area to the fragment's single
 * onClick method, which tells them apart by view id. unbind clears the stored fields again.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;

public class FragmentFindPassStep1$$ViewBinder<T extends FragmentFindPassStep1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id, so a missing id fails at
        // bind time instead of leaving a null field for later.
        view = (View) finder.findRequiredView(source, R.id.showSoft, "field 'showSoft'");
        target.showSoft = (EditText) finder.castView(view, R.id.showSoft, "field 'showSoft'");
        view = (View) finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = (ScaleButton) finder.castView(view, R.id.login_btn, "field 'loginBtn'");
        // DebouncingOnClickListener drops rapid repeat taps before forwarding to onClick, so a
        // quick double tap is passed on once.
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
        view = (View) finder.findRequiredView(source, R.id.register_phone_num_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared here. FragmentFindPassStep1.onDestroyView reaches this
        // through ButterKnife.unbind.
        target.showSoft = null;
        target.loginBtn = null;
    }
}
