/*
 * Finds the child-list container and the empty-data layout of a FragmentMyZan1 by id in the
 * inflated view and assigns them to its public fields; findRequiredViewAsType fails if an id is
 * missing or of the wrong type. unbind nulls both fields and the target, and a second call throws.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class FragmentMyZan1_ViewBinding<T extends FragmentMyZan1> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMyZan1_ViewBinding(T target, View source) {
    this.target = target;

    target.fragment_layout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragment_layout'", FrameLayout.class);
    target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment_layout = null;
    target.layout_data_null = null;

    this.target = null;
  }
}
