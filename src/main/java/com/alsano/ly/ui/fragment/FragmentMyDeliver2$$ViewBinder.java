/*
 * Connects FragmentMyDeliver2's container frame and empty-data placeholder to views in its
 * inflated layout by id, and nulls both fields on unbind.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class FragmentMyDeliver2$$ViewBinder<T extends com.alsano.ly.ui.fragment.FragmentMyDeliver2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a missing id makes bind throw instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.id_fragment, "field 'fragment_layout'");
    target.fragment_layout = finder.castView(view, R.id.id_fragment, "field 'fragment_layout'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layout_data_null'");
    target.layout_data_null = finder.castView(view, R.id.layout_data_null, "field 'layout_data_null'");
  }

  @Override public void unbind(T target) {
    target.fragment_layout = null;
    target.layout_data_null = null;
  }
}
