/*
 * Binds FragmentRegisterStep1's input field and confirm button. Clicks on three views are routed
 * to the fragment's onClick, which tells them apart by view id. Each listener is a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind clears only the two
 * fields and leaves the listeners on the views.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;

public class FragmentRegisterStep1$$ViewBinder<T extends FragmentRegisterStep1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.showSoft, "field 'showSoft'");
    target.showSoft = finder.castView(view, R.id.showSoft, "field 'showSoft'");
    // The confirm button is both stored in a field and given a click listener.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel view and the digit row have no field; they only get a listener.
    view = finder.findRequiredView(source, R.id.login_quxiao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_phone_num_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.showSoft = null;
    target.loginBtn = null;
  }
}
