/*
 * Binds the list view into the activity's field and routes clicks on the close button to the
 * activity's onClick through a debouncing listener. unbind clears the field and the listener so
 * the views no longer reach the activity.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.MyListView;

public class ActVideoList_ViewBinding<T extends ActVideoList> implements Unbinder {
  protected T target;

  private View viewCloseBtn;

  @UiThread
  public ActVideoList_ViewBinding(final T target, View source) {
    this.target = target;

    target.videoList = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'videoList'", MyListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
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
    // A second call to unbind fails, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoList = null;

    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;

    this.target = null;
  }
}
