/*
 * Connects an ActMyReward screen to its layout. The constructor looks up each required view under
 * the given root, stores the typed views in the activity's fields, and sends clicks on six views
 * to the activity's single onClick. Views that only carry a click listener are kept in this
 * object's own fields. That lets unbind later detach every listener and clear every reference,
 * after which the binding cannot be used again.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActMyReward_ViewBinding<T extends ActMyReward> implements Unbinder {
  /**
   * This is the activity whose fields are filled. unbind sets it to null, which marks the binding
   * as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the same view is also exposed to the activity as
   * allText.
   */
  private View allView;

  private View receiveRewardView;

  private View sendRewardView;

  private View tixianRecodeView;

  private View backButton;

  private View tixianButton;

  @UiThread
  public ActMyReward_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming the field if the id is absent from the layout or the
    // view is not a TextView.
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.yuEText = Utils.findRequiredViewAsType(source, R.id.yu_e_text, "field 'yuEText'", TextView.class);
    // One lookup serves both the field and the click listener, so the same view is cast below and
    // also stored locally.
    view = Utils.findRequiredView(source, R.id.all, "field 'allText' and method 'onClick'");
    target.allText = Utils.castView(view, R.id.all, "field 'allText'", TextView.class);
    allView = view;
    // The debouncing wrapper drops rapid repeat clicks before they reach onClick, which then tells
    // the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_reward, "field 'receiveReward' and method 'onClick'");
    target.receiveReward = Utils.castView(view, R.id.receive_reward, "field 'receiveReward'", TextView.class);
    receiveRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_reward, "field 'sendReward' and method 'onClick'");
    target.sendReward = Utils.castView(view, R.id.send_reward, "field 'sendReward'", TextView.class);
    sendRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tixian_recode, "field 'tixianRecode' and method 'onClick'");
    target.tixianRecode = Utils.castView(view, R.id.tixian_recode, "field 'tixianRecode'", TextView.class);
    tixianRecodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.typeLine = Utils.findRequiredView(source, R.id.type_line, "field 'typeLine'");
    target.rewardViewpager = Utils.findRequiredViewAsType(source, R.id.reward_viewpager, "field 'rewardViewpager'", ViewPager.class);
    // The back_btn and tixian_btn views have no activity field, so only this binding holds them.
    backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    tixianButton = Utils.findRequiredView(source, R.id.tixian_btn, "method 'onClick'");
    tixianButton.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind call fails here instead of dereferencing listener fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.yuEText = null;
    target.allText = null;
    target.receiveReward = null;
    target.sendReward = null;
    target.tixianRecode = null;
    target.typeLine = null;
    target.rewardViewpager = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    allView.setOnClickListener(null);
    allView = null;
    receiveRewardView.setOnClickListener(null);
    receiveRewardView = null;
    sendRewardView.setOnClickListener(null);
    sendRewardView = null;
    tixianRecodeView.setOnClickListener(null);
    tixianRecodeView = null;
    backButton.setOnClickListener(null);
    backButton = null;
    tixianButton.setOnClickListener(null);
    tixianButton = null;

    this.target = null;
  }
}
