/*
 * Wires FragmentRegisterStep3's views for ButterKnife. bind looks up each view by id in source,
 * casts it to its scale widget type and stores it in the matching target field. For the close,
 * avatar and submit views it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. unbind clears the same six fields, so the fragment holds no view references
 * after its view is gone. bind must run before the fragment touches any of these fields.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;

public class FragmentRegisterStep3$$ViewBinder<T extends FragmentRegisterStep3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted text only names
    // the field and method in that error message.
    view = finder.findRequiredView(source, R.id.login_quxiao, "field 'loginQuxiao' and method 'onClick'");
    target.loginQuxiao = finder.<ScaleImageView>castView(view, R.id.login_quxiao, "field 'loginQuxiao'");
    // DebouncingOnClickListener suppresses clicks fired in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_user, "field 'loginUser' and method 'onClick'");
    target.loginUser = finder.<ScaleImageView>castView(view, R.id.login_user, "field 'loginUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_name, "field 'loginName'");
    target.loginName = finder.<ScaleEditText>castView(view, R.id.login_name, "field 'loginName'");
    view = finder.findRequiredView(source, R.id.login_pass, "field 'loginPass'");
    target.loginPass = finder.<ScaleEditText>castView(view, R.id.login_pass, "field 'loginPass'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.<ScaleButton>castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // loginOpLayout is only stored and gets no click listener.
    view = finder.findRequiredView(source, R.id.login_op_layout, "field 'loginOpLayout'");
    target.loginOpLayout = finder.<ScaleLinearLayout>castView(view, R.id.login_op_layout, "field 'loginOpLayout'");
  }

  @Override public void unbind(T target) {
    target.loginQuxiao = null;
    target.loginUser = null;
    target.loginName = null;
    target.loginPass = null;
    target.loginBtn = null;
    target.loginOpLayout = null;
  }
}
