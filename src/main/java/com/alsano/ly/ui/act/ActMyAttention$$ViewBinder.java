/*
 * Generated ButterKnife binder for ActMyAttention: it binds the title, the pull-to-refresh list
 * and the empty-data layout, and wires the back button to onClick.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActMyAttention$$ViewBinder<T extends ActMyAttention> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    view = finder.findRequiredView(source, R.id.pull_list, "field 'pull_list'");
    target.pull_list = finder.castView(view, R.id.pull_list, "field 'pull_list'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layout_data_null'");
    target.layout_data_null = finder.castView(view, R.id.layout_data_null, "field 'layout_data_null'");
    // The back button is looked up only to attach the click; no field holds it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Clears the three fields set in bind; the back-button listener is left in place.
   */
  @Override public void unbind(T target) {
    target.commTitle = null;
    target.pull_list = null;
    target.layout_data_null = null;
  }
}
