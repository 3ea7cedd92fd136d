/*
 * Finds ActThemeHistoryList's title, list and empty-state views in the layout and stores them in
 * the activity's fields. It also routes back-button clicks to the activity's onClick, and unbind
 * undoes both steps.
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

public class ActThemeHistoryList_ViewBinding<T extends ActThemeHistoryList> implements Unbinder {
  protected T target;

  private View backBtnView;

  @UiThread
  public ActThemeHistoryList_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.publishedList = Utils.findRequiredViewAsType(source, R.id.published_list, "field 'publishedList'", PullToRefreshListView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a quick double tap
    // calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.publishedList = null;
    target.layoutDataNull = null;

    // Detaches the click listener so the button no longer holds on to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
