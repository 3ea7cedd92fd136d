/*
 * Wires ActTuiJian's five annotated view fields and its back button to views found under source,
 * and undoes that in unbind. Each lookup throws IllegalStateException naming the field when the id
 * is missing or of the wrong type. The back button's debouncing listener forwards to
 * target.onClick, and the button is kept so unbind can remove the listener.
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
import com.bramezo.ui.widget.scale.ScaleTextView;

public class ActTuiJian_ViewBinding<T extends ActTuiJian> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the activity has no field for this view.
   */
  private View viewBackBtn;

  @UiThread
  public ActTuiJian_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'tvMore'", TextView.class);
    target.publishedList = Utils.findRequiredViewAsType(source, R.id.published_list, "field 'publishedList'", PullToRefreshListView.class);
    target.dataNullTips = Utils.findRequiredViewAsType(source, R.id.data_null_tips, "field 'dataNullTips'", ScaleTextView.class);
    target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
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
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvMore = null;
    target.publishedList = null;
    target.dataNullTips = null;
    target.layoutDataNull = null;

    // Removing the listener releases the anonymous listener, which captures target, before the
    // reference is dropped.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    this.target = null;
  }
}
