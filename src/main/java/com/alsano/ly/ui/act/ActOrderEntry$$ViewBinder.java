/*
 * Connects ActOrderEntry's layout. bind stores the drag grid view in the target and gives back_btn
 * and ok_btn debouncing listeners that both forward to target.onClick, which tells them apart by
 * view id; unbind clears only dragGridView, since the buttons hold no fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActOrderEntry$$ViewBinder<T extends ActOrderEntry> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drag_grid_view, "field 'dragGridView'");
    target.dragGridView = finder.castView(view, R.id.drag_grid_view, "field 'dragGridView'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.dragGridView = null;
  }
}
