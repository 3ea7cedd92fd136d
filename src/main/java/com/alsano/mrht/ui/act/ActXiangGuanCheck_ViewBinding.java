/*
 * Connects ActXiangGuanCheck's nine annotated fields to views in a given view tree, and routes its
 * click handler to three views. The constructor looks up each field's view as required. It then
 * attaches debouncing click listeners on back_btn, share_btn and artice_info_layout, each
 * forwarding to target.onClick. unbind sets the fields back to null, detaches the listeners and
 * clears target, so the bound views are no longer held.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.HackyViewPager;

public class ActXiangGuanCheck_ViewBinding<T extends ActXiangGuanCheck> implements Unbinder {
  protected T target;

  /**
   * Kept, like the next two view fields, so that unbind can detach the listener it set.
   */
  private View view2131624204;

  private View view2131624198;

  private View view2131624413;

  @UiThread
  public ActXiangGuanCheck_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup, like the rest of the field lookups: the view must exist and have the
    // given type, and the description string names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", HackyViewPager.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.goodsNameText = Utils.findRequiredViewAsType(source, R.id.goods_name_text, "field 'goodsNameText'", TextView.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", TextView.class);
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'authorImage'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.zanCountText = Utils.findRequiredViewAsType(source, R.id.zan_count_text, "field 'zanCountText'", TextView.class);
    target.pinglunCountText = Utils.findRequiredViewAsType(source, R.id.pinglun_count_text, "field 'pinglunCountText'", TextView.class);
    target.bottomInfoLayout = Utils.findRequiredViewAsType(source, R.id.bottom_info_layout, "field 'bottomInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131624204 = view;
    // The debouncing listener drops rapid repeat clicks; the two listeners below forward to
    // target.onClick the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    view2131624198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.artice_info_layout, "method 'onClick'");
    view2131624413 = view;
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the activity no longer refers to these views.
    target.viewPager = null;
    target.titleLayout = null;
    target.goodsNameText = null;
    target.summaryText = null;
    target.authorImage = null;
    target.authorName = null;
    target.zanCountText = null;
    target.pinglunCountText = null;
    target.bottomInfoLayout = null;

    // Detaches each click listener before dropping the view reference.
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624198.setOnClickListener(null);
    view2131624198 = null;
    view2131624413.setOnClickListener(null);
    view2131624413 = null;

    // Clearing target marks the bindings as released.
    this.target = null;
  }
}
