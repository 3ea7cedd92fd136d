/*
 * Connects the editor activity's two view fields and its six clickable views to views looked up
 * under the given root view. Every click is sent to ActNewDeliver.onClick through a debouncing
 * listener, which drops a click that comes too soon after another. The click views are kept in
 * fields so unbind can detach their listeners and clear the activity's fields, and unbind may only
 * run once per binding.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.HorizontalListView;

public class ActNewDeliver_ViewBinding<T extends ActNewDeliver> implements Unbinder {
  protected T target;

  /**
   * The click views are held only so unbind can remove their listeners later.
   */
  private View view2131624142;

  private View view2131624335;

  private View view2131624337;

  private View view2131624338;

  private View view2131624339;

  private View view2131624340;

  @UiThread
  public ActNewDeliver_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without these ids fails at bind time.
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", HorizontalListView.class);
    target.imageViewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'imageViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    view2131624142 = view;
    // A quick double tap on, for example, the publish button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabu_btn, "method 'onClick'");
    view2131624335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_meihua, "method 'onClick'");
    view2131624337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_cut, "method 'onClick'");
    view2131624338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_tag, "method 'onClick'");
    view2131624339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_miaoshu, "method 'onClick'");
    view2131624340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageList = null;
    target.imageViewpager = null;

    view2131624142.setOnClickListener(null);
    view2131624142 = null;
    view2131624335.setOnClickListener(null);
    view2131624335 = null;
    view2131624337.setOnClickListener(null);
    view2131624337 = null;
    view2131624338.setOnClickListener(null);
    view2131624338 = null;
    view2131624339.setOnClickListener(null);
    view2131624339 = null;
    view2131624340.setOnClickListener(null);
    view2131624340 = null;

    this.target = null;
  }
}
