/*
 * Assigns the activity's bound fields from the inflated layout and sends back-button clicks to the
 * activity's onClick. The constructor sets titleText, yaoqingList and layoutDataNull and keeps the
 * back button so that unbind can remove its listener. unbind nulls all of these, and a second call
 * throws because target is already null.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class ActYaoQingList_ViewBinding<T extends ActYaoQingList> implements Unbinder {
  protected T target;

  private View backBtnView;

  @UiThread
  public ActYaoQingList_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.yaoqingList = Utils.findRequiredViewAsType(source, R.id.yaoqing_list, "field 'yaoqingList'", PullToRefreshListView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession before it calls
    // doClick.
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

    target.titleText = null;
    target.yaoqingList = null;
    target.layoutDataNull = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
