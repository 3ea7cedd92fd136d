/*
 * Fills the grid and empty-layout fields of GoodsLinkedView from required views in a source view.
 * Unbind nulls both and then the target, and throws on a second call.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class GoodsLinkedView_ViewBinding<T extends GoodsLinkedView> implements Unbinder {
  protected T target;

  /**
   * A missing id, or a view of another class, makes the lookup throw with the quoted field
   * description.
   */
  @UiThread
  public GoodsLinkedView_ViewBinding(T target, View source) {
    this.target = target;

    target.articeGrid = Utils.findRequiredViewAsType(source, R.id.artice_grid, "field 'articeGrid'", GridView.class);
    target.articeKongLayout = Utils.findRequiredViewAsType(source, R.id.artice_kong_layout, "field 'articeKongLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.articeGrid = null;
    target.articeKongLayout = null;

    this.target = null;
  }
}
