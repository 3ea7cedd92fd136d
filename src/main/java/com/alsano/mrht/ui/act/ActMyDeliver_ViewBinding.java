/*
 * Connects the views of an inflated ActMyDeliver layout to the activity's fields and sends their
 * clicks to its onClick. The constructor looks up each view by id and fails at once if a required
 * view is missing or has the wrong type. It keeps the four clickable views so that unbind can
 * detach their listeners later. unbind then nulls the activity's view fields and this binding's
 * own references, and may run only once per binding.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleTextView;

/**
 * Binds the views of ActMyDeliver. The three tab buttons serve as fields and as click targets
 * alongside the back button.
 */
public class ActMyDeliver_ViewBinding<T extends ActMyDeliver> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the other three view
   * fields.
   */
  private View deliverBtn1View;

  private View deliverBtn2View;

  private View deliverBtn3View;

  private View backBtnView;

  @UiThread
  public ActMyDeliver_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    // Each view is found once and then cast, so the activity's field and the click source are the
    // same object.
    view = Utils.findRequiredView(source, R.id.my_deliver_btn1, "field 'myDeliverBtn1' and method 'onClick'");
    target.myDeliverBtn1 = Utils.castView(view, R.id.my_deliver_btn1, "field 'myDeliverBtn1'", ScaleTextView.class);
    deliverBtn1View = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call the one onClick, which has to tell them apart by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_deliver_btn2, "field 'myDeliverBtn2' and method 'onClick'");
    target.myDeliverBtn2 = Utils.castView(view, R.id.my_deliver_btn2, "field 'myDeliverBtn2'", ScaleTextView.class);
    deliverBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_deliver_btn3, "field 'myDeliverBtn3' and method 'onClick'");
    target.myDeliverBtn3 = Utils.castView(view, R.id.my_deliver_btn3, "field 'myDeliverBtn3'", ScaleTextView.class);
    deliverBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabCursor = Utils.findRequiredViewAsType(source, R.id.tab_cursor, "field 'tabCursor'", ImageView.class);
    target.mViewpagerMenu = Utils.findRequiredViewAsType(source, R.id.viewpager_menu, "field 'mViewpagerMenu'", ViewPager.class);
    // The back button is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.myDeliverBtn1 = null;
    target.myDeliverBtn2 = null;
    target.myDeliverBtn3 = null;
    target.tabCursor = null;
    target.mViewpagerMenu = null;

    // All four listeners are cleared so none of the views keeps the activity reachable through
    // its anonymous listener.
    deliverBtn1View.setOnClickListener(null);
    deliverBtn1View = null;
    deliverBtn2View.setOnClickListener(null);
    deliverBtn2View = null;
    deliverBtn3View.setOnClickListener(null);
    deliverBtn3View = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    // Cleared last, after the fields and listeners, and marks the binding as spent.
    this.target = null;
  }
}
