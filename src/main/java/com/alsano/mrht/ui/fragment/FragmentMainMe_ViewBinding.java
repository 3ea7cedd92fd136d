/*
 * Binds the "me" fragment's views and click handlers. The constructor looks up each required view
 * in the inflated source by id, writes the display views into fields of the target fragment, and
 * attaches a debounced listener to eighteen clickable views that all forward to the target's
 * single onClick. This class keeps references to the clickable views so that unbind can later
 * detach their listeners. unbind must run at most once, after construction: it nulls every field
 * it set on the target and drops its own references, and a second call throws.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentMainMe_ViewBinding<T extends FragmentMainMe> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null here marks that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * This and the following View fields hold only the clickable views, one per listener, so unbind
   * can call setOnClickListener(null) on exactly the views that got one.
   */
  private View iconView;

  private View settingView;

  private View tougaoView;

  private View ownView;

  private View wantView;

  private View deliverView;

  private View shopView;

  private View orderView;

  private View attentionView;

  private View fansView;

  private View shareView;

  private View supplyView;

  private View messageView;

  private View kefuView;

  private View qqkefuView;

  private View youhuiquanView;

  private View rewardView;

  private View caogaoView;

  @UiThread
  public FragmentMainMe_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the member in the exception message when the view is absent or
    // has the wrong type.
    target.myUserBg = Utils.findRequiredViewAsType(source, R.id.my_user_bg, "field 'myUserBg'", ScaleImageView.class);
    // my_icon is both a bound field and a click source, so it is looked up once as a plain View,
    // then cast for the field and kept in iconView for the listener.
    view = Utils.findRequiredView(source, R.id.my_icon, "field 'myIcon' and method 'onClick'");
    target.myIcon = Utils.castView(view, R.id.my_icon, "field 'myIcon'", ScaleImageView.class);
    iconView = view;
    // Each listener captures target and passes on the clicked view, so target.onClick must branch
    // on the view id to tell the eighteen sources apart. The debouncing base class drops a click
    // that arrives before the main thread re-enables clicks after the previous one, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to the next listener the views only display data: each is found, typed and stored
    // on the target with no listener.
    target.myNickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'myNickname'", ScaleTextView.class);
    target.myOwnNum = Utils.findRequiredViewAsType(source, R.id.my_own_num, "field 'myOwnNum'", ScaleTextView.class);
    target.myWantNum = Utils.findRequiredViewAsType(source, R.id.my_want_num, "field 'myWantNum'", ScaleTextView.class);
    target.myDeliverNum = Utils.findRequiredViewAsType(source, R.id.my_deliver_num, "field 'myDeliverNum'", ScaleTextView.class);
    target.myOrderNum = Utils.findRequiredViewAsType(source, R.id.my_order_num, "field 'myOrderNum'", ScaleTextView.class);
    target.myAttentionNum = Utils.findRequiredViewAsType(source, R.id.my_attention_num, "field 'myAttentionNum'", ScaleTextView.class);
    target.myFansNum = Utils.findRequiredViewAsType(source, R.id.my_fans_num, "field 'myFansNum'", ScaleTextView.class);
    target.myFansRemind = Utils.findRequiredViewAsType(source, R.id.my_fans_remind, "field 'myFansRemind'", ScaleImageView.class);
    target.myMessageNum = Utils.findRequiredViewAsType(source, R.id.my_message_num, "field 'myMessageNum'", ScaleTextView.class);
    target.myMessageRemind = Utils.findRequiredViewAsType(source, R.id.my_message_remind, "field 'myMessageRemind'", ScaleImageView.class);
    target.myRewardNum = Utils.findRequiredViewAsType(source, R.id.my_reward_num, "field 'myRewardNum'", ScaleTextView.class);
    target.myShareNum = Utils.findRequiredViewAsType(source, R.id.my_share_num, "field 'myShareNum'", ScaleTextView.class);
    target.myCaogaoNum = Utils.findRequiredViewAsType(source, R.id.my_caogao_num, "field 'myCaogaoNum'", ScaleTextView.class);
    target.mySupplyNum = Utils.findRequiredViewAsType(source, R.id.my_supply_num, "field 'mySupplyNum'", ScaleTextView.class);
    target.myQqkefuNum = Utils.findRequiredViewAsType(source, R.id.my_qqkefu_num, "field 'myQqkefuNum'", ScaleTextView.class);
    // From here each view is click-only: it is kept in a field of this class for unbind but not
    // written to the target.
    view = Utils.findRequiredView(source, R.id.my_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_tougao, "method 'onClick'");
    tougaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_own, "method 'onClick'");
    ownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_want, "method 'onClick'");
    wantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_deliver, "method 'onClick'");
    deliverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_shop, "method 'onClick'");
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_attention, "method 'onClick'");
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fans, "method 'onClick'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_supply, "method 'onClick'");
    supplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_message, "method 'onClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_kefu, "method 'onClick'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qqkefu, "method 'onClick'");
    qqkefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_youhuiquan, "method 'onClick'");
    youhuiquanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_reward, "method 'onClick'");
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_caogao, "method 'onClick'");
    caogaoView = view;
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
    // A local copy, so the check and the nulling below work on one value.
    T target = this.target;
    // Throws on a second unbind, since the constructor is the only place that sets target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the seventeen view references written to the fragment so they do not outlive the
    // view tree.
    target.myUserBg = null;
    target.myIcon = null;
    target.myNickname = null;
    target.myOwnNum = null;
    target.myWantNum = null;
    target.myDeliverNum = null;
    target.myOrderNum = null;
    target.myAttentionNum = null;
    target.myFansNum = null;
    target.myFansRemind = null;
    target.myMessageNum = null;
    target.myMessageRemind = null;
    target.myRewardNum = null;
    target.myShareNum = null;
    target.myCaogaoNum = null;
    target.mySupplyNum = null;
    target.myQqkefuNum = null;

    // Listeners are cleared before the references are dropped because each anonymous listener
    // holds target. Left attached, a view kept elsewhere would keep the fragment reachable and
    // could still call onClick after unbind.
    iconView.setOnClickListener(null);
    iconView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    tougaoView.setOnClickListener(null);
    tougaoView = null;
    ownView.setOnClickListener(null);
    ownView = null;
    wantView.setOnClickListener(null);
    wantView = null;
    deliverView.setOnClickListener(null);
    deliverView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    supplyView.setOnClickListener(null);
    supplyView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    qqkefuView.setOnClickListener(null);
    qqkefuView = null;
    youhuiquanView.setOnClickListener(null);
    youhuiquanView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    caogaoView.setOnClickListener(null);
    caogaoView = null;

    // Cleared last, after every use of target above, so a later call hits the exception.
    this.target = null;
  }
}
