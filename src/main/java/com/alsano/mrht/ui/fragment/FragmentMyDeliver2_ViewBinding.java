/*
 * Finds the id_fragment frame in source and stores it in the target's fragment_layout, failing if
 * it is absent or not a FrameLayout. unbind clears the field and the target, and throws
 * IllegalStateException if called again.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class FragmentMyDeliver2_ViewBinding<T extends FragmentMyDeliver2> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMyDeliver2_ViewBinding(T target, View source) {
    this.target = target;

    target.fragment_layout = Utils.findRequiredViewAsType(source, R.id.id_fragment, "field 'fragment_layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment_layout = null;

    this.target = null;
  }
}
