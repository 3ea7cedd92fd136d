/*
 * Binds ActSearchNew's view fields: the constructor looks up each view by id in source and stores
 * it on the target, and puts a debouncing click listener that forwards to target.onClick on four
 * views. It keeps those four views so unbind can clear every field, detach the listeners and drop
 * the target.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.autolabel.AutoLabel;

public class ActSearchNew_ViewBinding<T extends ActSearchNew> implements Unbinder {
  protected T target;

  /**
   * The four view fields keep the click-bound views so unbind can remove their listeners.
   */
  private View view2131624692;

  private View view2131624213;

  private View view2131624377;

  private View view2131624694;

  /**
   * findRequiredViewAsType and castView throw when the id is missing or the view has the wrong
   * type, and the quoted text names the field in that error. Must be called on the UI thread.
   */
  @UiThread
  public ActSearchNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_layout_content, "field 'contentLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'etSearch'", EditText.class);
    // cancel_btn is looked up once and used both for the tvCancel field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.cancel_btn, "field 'tvCancel'", TextView.class);
    view2131624692 = view;
    // DebouncingOnClickListener drops further clicks until the pending one has been handled, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.labelHistory = Utils.findRequiredViewAsType(source, R.id.fragment_search_al_history, "field 'labelHistory'", AutoLabel.class);
    target.labelTuiJian = Utils.findRequiredViewAsType(source, R.id.fragment_search_al_refresh, "field 'labelTuiJian'", AutoLabel.class);
    view = Utils.findRequiredView(source, R.id.fragment_search_tv_clean, "field 'cleanLayout' and method 'onClick'");
    target.cleanLayout = Utils.castView(view, R.id.fragment_search_tv_clean, "field 'cleanLayout'", TextView.class);
    view2131624694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_search_tv_refresh, "field 'tvRefresh' and method 'onClick'");
    target.tvRefresh = Utils.castView(view, R.id.fragment_search_tv_refresh, "field 'tvRefresh'", TextView.class);
    view2131624377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentFrame = Utils.findRequiredView(source, R.id.main_content_frame, "field 'contentFrame'");
    // shengwen_btn has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.shengwen_btn, "method 'onClick'");
    view2131624213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Fields are cleared first, then the four
   * listeners, then target, which marks the binding as cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.contentLayout = null;
    target.searchLayout = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.labelHistory = null;
    target.labelTuiJian = null;
    target.cleanLayout = null;
    target.tvRefresh = null;
    target.contentFrame = null;

    view2131624692.setOnClickListener(null);
    view2131624692 = null;
    view2131624694.setOnClickListener(null);
    view2131624694 = null;
    view2131624377.setOnClickListener(null);
    view2131624377 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;

    this.target = null;
  }
}
