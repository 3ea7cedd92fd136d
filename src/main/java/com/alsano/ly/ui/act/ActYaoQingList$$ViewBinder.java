/*
 * Attaches an ActYaoQingList to its layout through ButterKnife. bind finds the title text,
 * pull-to-refresh list and empty-data layout by ID, casts them into the target's fields and sends
 * back button clicks to the target's onClick, and unbind nulls those three fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActYaoQingList$$ViewBinder<T extends ActYaoQingList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.yaoqing_list, "field 'yaoqingList'");
    target.yaoqingList = finder.castView(view, R.id.yaoqing_list, "field 'yaoqingList'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layoutDataNull'");
    target.layoutDataNull = finder.castView(view, R.id.layout_data_null, "field 'layoutDataNull'");
    // The debouncing listener ignores repeat clicks until the first one has been handled.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleText = null;
    target.yaoqingList = null;
    target.layoutDataNull = null;
  }
}
