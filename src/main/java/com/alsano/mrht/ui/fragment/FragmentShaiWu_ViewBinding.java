/*
 * Looks up the views FragmentShaiWu needs from its layout, writes them into its annotated fields,
 * and routes taps on the camera button to the fragment's onClick through a
 * DebouncingOnClickListener. Each lookup throws if its id is missing or the view has the wrong
 * type, so a layout lacking one of these views stops the binding. unbind nulls every field it set,
 * removes the camera listener, and throws if called a second time.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.FabuStatusView;

public class FragmentShaiWu_ViewBinding<T extends FragmentShaiWu> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener it installed.
   */
  private View cameraView;

  @UiThread
  public FragmentShaiWu_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", LinearLayout.class);
    target.categoryViewpager = Utils.findRequiredViewAsType(source, R.id.category_viewpager, "field 'categoryViewpager'", ViewPager.class);
    // The camera view is found once and used both as the field, after a type check by castView,
    // and as the source of clicks.
    view = Utils.findRequiredView(source, R.id.shaiwu_camera, "field 'shaiwuCamera' and method 'onClick'");
    target.shaiwuCamera = Utils.castView(view, R.id.shaiwu_camera, "field 'shaiwuCamera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.categoryListScroll = Utils.findRequiredViewAsType(source, R.id.category_list_scroll, "field 'categoryListScroll'", HorizontalScrollView.class);
    target.fabuStatusView = Utils.findRequiredViewAsType(source, R.id.fabu_status_view, "field 'fabuStatusView'", FabuStatusView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null after a previous unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind the fragment holds no view references, so its code must not touch these views
    // until they are bound again.
    target.commTitle = null;
    target.backBtn = null;
    target.rightTitle = null;
    target.categoryList = null;
    target.categoryViewpager = null;
    target.shaiwuCamera = null;
    target.contentLayout = null;
    target.categoryListScroll = null;
    target.fabuStatusView = null;

    cameraView.setOnClickListener(null);
    cameraView = null;

    this.target = null;
  }
}
