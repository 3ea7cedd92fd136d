/*
 * Fills FragmentMyZan1's fragment_layout and layout_data_null fields from an inflated layout on
 * bind, each through a required lookup that throws if its id is missing, and nulls both on unbind
 * so no views are kept after onDestroyView.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class FragmentMyZan1$$ViewBinder<T extends FragmentMyZan1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
