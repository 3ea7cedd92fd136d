/*
 * Connects a RewardListView to its pull-to-refresh list and its empty-state layout, and detaches
 * them again. The constructor finds both required views by id in source and stores them in the
 * target's fields; unbind nulls those fields and drops the target, so it must be called at most
 * once.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class RewardListView_ViewBinding<T extends RewardListView> implements Unbinder {
  protected T target;

  @UiThread
  public RewardListView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text labels the error raised if the id is missing from source or the view has a
    // different type.
    target.rewardList = Utils.findRequiredViewAsType(source, R.id.reward_list, "field 'rewardList'", PullToRefreshListView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rewardList = null;
    target.layoutDataNull = null;

    // Cleared last, so any later unbind reaches the guard above.
    this.target = null;
  }
}
