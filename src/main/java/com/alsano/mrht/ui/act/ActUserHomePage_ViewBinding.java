/*
 * Binds the views of an ActUserHomePage layout to the activity's fields and sends clicks on eight
 * of them to the activity's onClick handlers, using ButterKnife. The constructor looks up each
 * view by id in the given source view and casts it to the field's type. For each clickable view,
 * it also keeps the view in a private field and attaches a debouncing listener. unbind reverses
 * this: it nulls every field it set on the activity, detaches every listener and drops the target,
 * and it can run only once.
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
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class ActUserHomePage_ViewBinding<T extends ActUserHomePage> implements Unbinder {
  /**
   * The activity whose fields are filled in; it is null after unbind, which is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners; all but backBtnView
   * are also stored on the target.
   */
  private View rightTitleView;

  private View myDeliverBtn1View;

  private View myDeliverBtn2View;

  private View myDeliverBtn3View;

  private View myDeliverBtn4View;

  private View userIconView;

  private View userFansOpView;

  private View backBtnView;

  /**
   * Must run on the UI thread with the inflated layout as source. If an id is missing,
   * findRequiredView throws, and the quoted description names the field or method in the message,
   * so a layout change that drops one of these ids fails at bind time.
   */
  @UiThread
  public ActUserHomePage_ViewBinding(final T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    // view is reused for each clickable lookup: it is found once, cast into the field, remembered
    // for unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    // The anonymous listener captures target, so it keeps the activity reachable until unbind
    // clears it; the debouncing base class passes only non-repeated clicks on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_deliver_btn1, "field 'myDeliverBtn1' and method 'onClick'");
    target.myDeliverBtn1 = Utils.castView(view, R.id.my_deliver_btn1, "field 'myDeliverBtn1'", ScaleLinearLayout.class);
    myDeliverBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_deliver_btn2, "field 'myDeliverBtn2' and method 'onClick'");
    target.myDeliverBtn2 = Utils.castView(view, R.id.my_deliver_btn2, "field 'myDeliverBtn2'", ScaleLinearLayout.class);
    myDeliverBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_deliver_btn3, "field 'myDeliverBtn3' and method 'onClick'");
    target.myDeliverBtn3 = Utils.castView(view, R.id.my_deliver_btn3, "field 'myDeliverBtn3'", ScaleLinearLayout.class);
    myDeliverBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_deliver_btn4, "field 'myDeliverBtn4' and method 'onClick'");
    target.myDeliverBtn4 = Utils.castView(view, R.id.my_deliver_btn4, "field 'myDeliverBtn4'", ScaleLinearLayout.class);
    myDeliverBtn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The tab cursor and the ViewPager are bound without listeners.
    target.tabCursor = Utils.findRequiredViewAsType(source, R.id.tab_cursor, "field 'tabCursor'", ImageView.class);
    target.mViewpagerMenu = Utils.findRequiredViewAsType(source, R.id.viewpager_menu, "field 'mViewpagerMenu'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClick'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", ScaleImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", ScaleTextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", ScaleImageView.class);
    target.userFans = Utils.findRequiredViewAsType(source, R.id.user_fans, "field 'userFans'", ScaleTextView.class);
    target.userZans = Utils.findRequiredViewAsType(source, R.id.user_zans, "field 'userZans'", ScaleTextView.class);
    view = Utils.findRequiredView(source, R.id.user_fans_op, "field 'userFansOp' and method 'onClick'");
    target.userFansOp = Utils.castView(view, R.id.user_fans_op, "field 'userFansOp'", ScaleImageView.class);
    userFansOpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other handlers, this one calls the target's no-argument onClick overload, so
        // the clicked view is not passed.
        target.onClick();
      }
    });
    target.myDeliverNum1 = Utils.findRequiredViewAsType(source, R.id.my_deliver_num1, "field 'myDeliverNum1'", ScaleTextView.class);
    target.myDeliverNum2 = Utils.findRequiredViewAsType(source, R.id.my_deliver_num2, "field 'myDeliverNum2'", ScaleTextView.class);
    target.myDeliverNum3 = Utils.findRequiredViewAsType(source, R.id.my_deliver_num3, "field 'myDeliverNum3'", ScaleTextView.class);
    target.myDeliverNum4 = Utils.findRequiredViewAsType(source, R.id.my_deliver_num4, "field 'myDeliverNum4'", ScaleTextView.class);
    // mHeader and tabs are plain View fields, so no cast is made and any view type with these ids
    // is accepted.
    target.mHeader = Utils.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.tabs = Utils.findRequiredView(source, R.id.tabs, "field 'tabs'");
    // The back button has no field on the activity; only its listener is bound, so backBtnView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding on to the view tree after unbinding.
    target.commTitle = null;
    target.rightTitle = null;
    target.myDeliverBtn1 = null;
    target.myDeliverBtn2 = null;
    target.myDeliverBtn3 = null;
    target.myDeliverBtn4 = null;
    target.tabCursor = null;
    target.mViewpagerMenu = null;
    target.userIcon = null;
    target.userNickname = null;
    target.userSex = null;
    target.userFans = null;
    target.userZans = null;
    target.userFansOp = null;
    target.myDeliverNum1 = null;
    target.myDeliverNum2 = null;
    target.myDeliverNum3 = null;
    target.myDeliverNum4 = null;
    target.mHeader = null;
    target.tabs = null;

    // Each listener is removed before its reference is dropped, because the listener holds target.
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    myDeliverBtn1View.setOnClickListener(null);
    myDeliverBtn1View = null;
    myDeliverBtn2View.setOnClickListener(null);
    myDeliverBtn2View = null;
    myDeliverBtn3View.setOnClickListener(null);
    myDeliverBtn3View = null;
    myDeliverBtn4View.setOnClickListener(null);
    myDeliverBtn4View = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    userFansOpView.setOnClickListener(null);
    userFansOpView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    // Cleared last, so the null check at the top rejects any later call.
    this.target = null;
  }
}
