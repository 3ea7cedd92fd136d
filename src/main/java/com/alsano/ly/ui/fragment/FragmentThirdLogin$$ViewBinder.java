/*
 * Wires FragmentThirdLogin's views for ButterKnife. bind stores the protocol tip text view in
 * userprotocolTip. It attaches a DebouncingOnClickListener that forwards to target.onClick on the
 * Weibo, WeChat, QQ and Taobao buttons and on the protocol link, none of which is kept in a field.
 * unbind clears userprotocolTip, the only stored view.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentThirdLogin$$ViewBinder<T extends FragmentThirdLogin> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userprotocol_tip, "field 'userprotocolTip'");
    target.userprotocolTip = finder.<ScaleTextView>castView(view, R.id.userprotocol_tip, "field 'userprotocolTip'");
    // This button is looked up only to receive the listener; findRequiredView still throws if the
    // layout lacks the id.
    view = finder.findRequiredView(source, R.id.login_weibo_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_weixin_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_qq_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_taobao_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userprotocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The click listeners stay on the views; only the field reference is dropped.
   */
  @Override public void unbind(T target) {
    target.userprotocolTip = null;
  }
}
