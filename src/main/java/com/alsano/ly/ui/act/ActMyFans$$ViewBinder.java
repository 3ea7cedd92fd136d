/*
 * Binds the fans screen's title, pull-to-refresh list and empty-data layout into ActMyFans fields
 * by id, and routes back-button taps through a debouncing listener to target.onClick; unbind nulls
 * the three stored fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;

public class ActMyFans$$ViewBinder<T extends com.alsano.ly.ui.act.ActMyFans> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    view = finder.findRequiredView(source, R.id.pull_list, "field 'pull_list'");
    target.pull_list = finder.castView(view, R.id.pull_list, "field 'pull_list'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layout_data_null'");
    target.layout_data_null = finder.castView(view, R.id.layout_data_null, "field 'layout_data_null'");
    // The back button is looked up only to attach its listener; no field holds it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are dropped here; the back button's listener is left as bind set it.
   */
  @Override public void unbind(T target) {
    target.commTitle = null;
    target.pull_list = null;
    target.layout_data_null = null;
  }
}
