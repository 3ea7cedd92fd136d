/*
 * Connects ActDaRen to its layout. The constructor looks up four required views in source and
 * stores them in the activity's fields. It also sends clicks on the back button through a
 * debouncing listener to onClick. unbind reverses this by clearing those fields and the listener,
 * and may be called only once.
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

public class ActDaRen_ViewBinding<T extends ActDaRen> implements Unbinder {
  protected T target;

  private View viewBackBtn;

  @UiThread
  public ActDaRen_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'tvMore'", TextView.class);
    target.lvRecommand = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'lvRecommand'", PullToRefreshListView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutNoData'", LinearLayout.class);
    // The back button is needed only for its listener, so it is kept in viewBackBtn for unbind to
    // detach rather than written to the activity.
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvMore = null;
    target.lvRecommand = null;
    target.layoutNoData = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    this.target = null;
  }
}
