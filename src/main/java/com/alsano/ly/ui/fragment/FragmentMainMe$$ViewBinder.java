/*
 * Binds FragmentMainMe's view fields and click handler through ButterKnife's Finder. bind looks up
 * each required view in source by resource id. Where a field holds the view, bind casts it to
 * ScaleImageView or ScaleTextView and stores it on the target. For every clickable id it attaches
 * a DebouncingOnClickListener that forwards to target.onClick. unbind nulls the fourteen view
 * fields but does not remove the listeners. bind has to run before any of the target's view fields
 * is read.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

/**
 * The type parameter is bounded by FragmentMainMe so the binder can write the target's fields
 * directly. Those fields therefore cannot be private, and since they have no modifier this binder
 * has to stay in the same package.
 */
public class FragmentMainMe$$ViewBinder<T extends FragmentMainMe> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, and the description string passed with it names the field
   * or method that needs the view. That string goes into the error the Finder raises when the id
   * is missing from source, so a missing view fails binding instead of leaving a null field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. Each listener is attached right after its lookup,
    // before view is reassigned, so moving a setOnClickListener call below the next
    // findRequiredView would attach it to the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.my_user_bg, "field 'myUserBg'");
    target.myUserBg = finder.<ScaleImageView>castView(view, R.id.my_user_bg, "field 'myUserBg'");
    // my_icon is both stored in a field and made clickable, so the same view object is cast for
    // the field and then given the listener.
    view = finder.findRequiredView(source, R.id.my_icon, "field 'myIcon' and method 'onClick'");
    target.myIcon = finder.<ScaleImageView>castView(view, R.id.my_icon, "field 'myIcon'");
    // The debouncing listener ignores further clicks until ButterKnife re-enables clicking on a
    // later main-thread pass. A quick double tap on any bound view therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final so the anonymous listener can capture it. The raw view is passed on, and
        // FragmentMainMe.onClick tells the sources apart by v.getId().
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_nickname, "field 'myNickname'");
    target.myNickname = finder.<ScaleTextView>castView(view, R.id.my_nickname, "field 'myNickname'");
    view = finder.findRequiredView(source, R.id.my_own_num, "field 'myOwnNum'");
    target.myOwnNum = finder.<ScaleTextView>castView(view, R.id.my_own_num, "field 'myOwnNum'");
    view = finder.findRequiredView(source, R.id.my_want_num, "field 'myWantNum'");
    target.myWantNum = finder.<ScaleTextView>castView(view, R.id.my_want_num, "field 'myWantNum'");
    view = finder.findRequiredView(source, R.id.my_deliver_num, "field 'myDeliverNum'");
    target.myDeliverNum = finder.<ScaleTextView>castView(view, R.id.my_deliver_num, "field 'myDeliverNum'");
    view = finder.findRequiredView(source, R.id.my_order_num, "field 'myOrderNum'");
    target.myOrderNum = finder.<ScaleTextView>castView(view, R.id.my_order_num, "field 'myOrderNum'");
    view = finder.findRequiredView(source, R.id.my_attention_num, "field 'myAttentionNum'");
    target.myAttentionNum = finder.<ScaleTextView>castView(view, R.id.my_attention_num, "field 'myAttentionNum'");
    view = finder.findRequiredView(source, R.id.my_fans_num, "field 'myFansNum'");
    target.myFansNum = finder.<ScaleTextView>castView(view, R.id.my_fans_num, "field 'myFansNum'");
    view = finder.findRequiredView(source, R.id.my_zan_num, "field 'myZanNum'");
    target.myZanNum = finder.<ScaleTextView>castView(view, R.id.my_zan_num, "field 'myZanNum'");
    view = finder.findRequiredView(source, R.id.my_supply_num, "field 'mySupplyNum'");
    target.mySupplyNum = finder.<ScaleTextView>castView(view, R.id.my_supply_num, "field 'mySupplyNum'");
    view = finder.findRequiredView(source, R.id.my_message_num, "field 'myMessageNum'");
    target.myMessageNum = finder.<ScaleTextView>castView(view, R.id.my_message_num, "field 'myMessageNum'");
    // my_setting is the second view that is both a field and a click target, following the same
    // pattern as my_icon.
    view = finder.findRequiredView(source, R.id.my_setting, "field 'mySetting' and method 'onClick'");
    target.mySetting = finder.<ScaleImageView>castView(view, R.id.my_setting, "field 'mySetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_caogao_num, "field 'myCaogaoNum'");
    target.myCaogaoNum = finder.<ScaleTextView>castView(view, R.id.my_caogao_num, "field 'myCaogaoNum'");
    // From here on each id is bound only for clicks, so no field keeps a reference to these views
    // and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.my_tougao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_own, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_want, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_deliver, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_attention, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_fans, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_caogao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_zan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_supply, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_kefu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_qqkefu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_fankui, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind only clears fields, so the fragment stops referencing its views. The click listeners
   * still sit on those views and still capture the target until the views themselves are
   * discarded.
   */
  @Override public void unbind(T target) {
    target.myUserBg = null;
    target.myIcon = null;
    target.myNickname = null;
    target.myOwnNum = null;
    target.myWantNum = null;
    target.myDeliverNum = null;
    target.myOrderNum = null;
    target.myAttentionNum = null;
    target.myFansNum = null;
    target.myZanNum = null;
    target.mySupplyNum = null;
    target.myMessageNum = null;
    target.mySetting = null;
    target.myCaogaoNum = null;
  }
}
