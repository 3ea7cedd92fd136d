/*
 * Wires FragmentModifyPass's five views to fields by resource id; every one of them is required.
 * Clicks on the login button are routed to the fragment's onClick. unbind nulls all five fields.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class FragmentModifyPass$$ViewBinder<T extends com.alsano.ly.ui.fragment.FragmentModifyPass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.loginUser = finder.castView(finder.findRequiredView(source, R.id.login_user, "field 'loginUser'"), R.id.login_user, "field 'loginUser'");
    target.loginName = finder.castView(finder.findRequiredView(source, R.id.login_name, "field 'loginName'"), R.id.login_name, "field 'loginName'");
    target.loginPass = finder.castView(finder.findRequiredView(source, R.id.login_pass, "field 'loginPass'"), R.id.login_pass, "field 'loginPass'");
    // Only login_btn gets a listener. The two text fields, the image and the layout are bound as
    // fields only.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    // The debouncing listener drops a click that comes in before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    target.loginOpLayout = finder.castView(finder.findRequiredView(source, R.id.login_op_layout, "field 'loginOpLayout'"), R.id.login_op_layout, "field 'loginOpLayout'");
  }

  /**
   * Clears exactly the fields set in bind. The button's listener stays on the view being
   * discarded.
   */
  @Override public void unbind(T target) {
    target.loginUser = null;
    target.loginName = null;
    target.loginPass = null;
    target.loginBtn = null;
    target.loginOpLayout = null;
  }
}
