/*
 * Generated ButterKnife binder that sets ActModifyPass's title field and routes back-button clicks
 * to its onClick.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActModifyPass$$ViewBinder<T extends ActModifyPass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    // The debouncing listener drops repeated rapid clicks before reaching target.onClick.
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
   * Only the field is cleared; the click listener stays on the back button.
   */
  @Override public void unbind(T target) {
    target.commTitle = null;
  }
}
