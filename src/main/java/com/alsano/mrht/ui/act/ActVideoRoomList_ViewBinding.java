/*
 * Connects ActVideoRoomList's annotated fields and click handler to the views in a given view
 * tree. The constructor looks up room_list and layout_data_null as required views, and attaches
 * debouncing click listeners on back_btn and right_title that forward to target.onClick. unbind
 * reverses all of this and clears target.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class ActVideoRoomList_ViewBinding<T extends ActVideoRoomList> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener from this view.
   */
  private View view2131624204;

  private View view2131624411;

  @UiThread
  public ActVideoRoomList_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.roomList = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'roomList'", PullToRefreshListView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131624204 = view;
    // The debouncing listener drops rapid repeat clicks before target.onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_title, "method 'onClick'");
    view2131624411 = view;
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

    target.roomList = null;
    target.layoutDataNull = null;

    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624411.setOnClickListener(null);
    view2131624411 = null;

    // Clearing target marks the bindings as released.
    this.target = null;
  }
}
