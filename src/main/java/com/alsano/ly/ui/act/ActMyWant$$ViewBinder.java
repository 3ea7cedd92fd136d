/*
 * Connects ActMyWant's layout to its fields. bind finds each required view by id in source, casts
 * it into the matching target field, and sends back_btn clicks to target.onClick through a
 * debouncing listener; unbind sets the four view fields back to null.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActMyWant$$ViewBinder<T extends ActMyWant> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    view = finder.findRequiredView(source, R.id.pull_list, "field 'pull_list'");
    target.pull_list = finder.castView(view, R.id.pull_list, "field 'pull_list'");
    view = finder.findRequiredView(source, R.id.layout_data, "field 'layout_data'");
    target.layout_data = finder.castView(view, R.id.layout_data, "field 'layout_data'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layout_data_null'");
    target.layout_data_null = finder.castView(view, R.id.layout_data_null, "field 'layout_data_null'");
    // The back button is looked up only to attach the listener; the description names the onClick
    // method, so a missing id is reported against that method rather than a field.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.commTitle = null;
    target.pull_list = null;
    target.layout_data = null;
    target.layout_data_null = null;
  }
}
