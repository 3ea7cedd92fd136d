/*
 * Wires FragmentUserInfo's annotated fields and onClick handler to the views of an inflated
 * layout, and undoes this in unbind. The constructor looks up each view by id, stores it in the
 * fragment's field and, for the five clickable views, sets a listener that forwards to
 * target.onClick. Those five views are also kept here so unbind can detach their listeners; unbind
 * clears everything and a second call throws.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentUserInfo_ViewBinding<T extends FragmentUserInfo> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, which is how a repeat call is
   * detected.
   */
  protected T target;

  private View viewMyUserBg;

  private View viewMyIcon;

  private View viewLikeLayout;

  private View viewSexLayout;

  private View viewModifyLayout;

  @UiThread
  public FragmentUserInfo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.my_user_bg, "field 'myUserBg' and method 'onClick'");
    target.myUserBg = Utils.castView(view, R.id.my_user_bg, "field 'myUserBg'", ScaleImageView.class);
    viewMyUserBg = view;
    // The debouncing listener filters rapid repeat clicks before target.onClick runs, which then
    // applies its own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_icon, "field 'myIcon' and method 'onClick'");
    target.myIcon = Utils.castView(view, R.id.my_icon, "field 'myIcon'", ScaleImageView.class);
    viewMyIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", ScaleEditText.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ScaleTextView.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", ScaleEditText.class);
    view = Utils.findRequiredView(source, R.id.modify_layout, "field 'modify_layout' and method 'onClick'");
    target.modify_layout = view;
    viewModifyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_layout, "field 'like_layout' and method 'onClick'");
    target.like_layout = view;
    viewLikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvFeature = Utils.findRequiredViewAsType(source, R.id.tv_feature_desc, "field 'tvFeature'", ScaleTextView.class);
    // sex_layout has no field in the fragment, only a click handler, so the view is kept only here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.sex_layout, "method 'onClick'");
    viewSexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myUserBg = null;
    target.myIcon = null;
    target.nickname = null;
    target.sex = null;
    target.telephone = null;
    target.modify_layout = null;
    target.like_layout = null;
    target.tvFeature = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    viewMyUserBg.setOnClickListener(null);
    viewMyUserBg = null;
    viewMyIcon.setOnClickListener(null);
    viewMyIcon = null;
    viewModifyLayout.setOnClickListener(null);
    viewModifyLayout = null;
    viewLikeLayout.setOnClickListener(null);
    viewLikeLayout = null;
    viewSexLayout.setOnClickListener(null);
    viewSexLayout = null;

    this.target = null;
  }
}
