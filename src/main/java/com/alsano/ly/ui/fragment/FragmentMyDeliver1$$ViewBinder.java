/*
 * Connects the three view fields of FragmentMyDeliver1 to views in its inflated layout by id, and
 * nulls them again on unbind. bind must run before the fragment touches those fields.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class FragmentMyDeliver1$$ViewBinder<T extends com.alsano.ly.ui.fragment.FragmentMyDeliver1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the id is absent from the layout, bind throws instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.id_fragment, "field 'fragment_layout'");
    target.fragment_layout = finder.castView(view, R.id.id_fragment, "field 'fragment_layout'");
    view = finder.findRequiredView(source, R.id.layout_data_null, "field 'layout_data_null'");
    target.layout_data_null = finder.castView(view, R.id.layout_data_null, "field 'layout_data_null'");
    view = finder.findRequiredView(source, R.id.pull_list, "field 'pull_list'");
    target.pull_list = finder.castView(view, R.id.pull_list, "field 'pull_list'");
  }

  @Override public void unbind(T target) {
    target.fragment_layout = null;
    target.layout_data_null = null;
    target.pull_list = null;
  }
}
