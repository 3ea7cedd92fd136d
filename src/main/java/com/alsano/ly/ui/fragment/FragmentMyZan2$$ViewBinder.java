/*
 * Looks up the two required views of FragmentMyZan2 and stores them in its public fields. It then
 * nulls both fields on unbind, so the fragment keeps no view references once its view is gone.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class FragmentMyZan2$$ViewBinder<T extends FragmentMyZan2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id. The string only names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.fragment_layout, "field 'fragment_layout'");
    target.fragment_layout = finder.castView(view, R.id.fragment_layout, "field 'fragment_layout'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layout_data_null'");
    target.layout_data_null = finder.castView(view, R.id.layout_data_null, "field 'layout_data_null'");
  }

  @Override public void unbind(T target) {
    target.fragment_layout = null;
    target.layout_data_null = null;
  }
}
