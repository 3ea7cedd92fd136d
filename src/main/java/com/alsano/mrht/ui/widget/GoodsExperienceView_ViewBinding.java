/*
 * Assigns the four GoodsExperienceView fields from required views in a source view, and unbind
 * sets them back to null. No click listeners are attached here.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class GoodsExperienceView_ViewBinding<T extends GoodsExperienceView> implements Unbinder {
  protected T target;

  /**
   * A missing id, or a view of another class, makes the lookup fail with an exception naming the
   * field.
   */
  @UiThread
  public GoodsExperienceView_ViewBinding(T target, View source) {
    this.target = target;

    target.experienceList = Utils.findRequiredViewAsType(source, R.id.experience_list, "field 'experienceList'", ListView.class);
    target.noPingceLayout = Utils.findRequiredViewAsType(source, R.id.no_pingce_layout, "field 'noPingceLayout'", LinearLayout.class);
    target.yaoqingPingce = Utils.findRequiredViewAsType(source, R.id.yaoqing_pingce, "field 'yaoqingPingce'", ImageView.class);
    target.woyaoPingce = Utils.findRequiredViewAsType(source, R.id.woyao_pingce, "field 'woyaoPingce'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a null here means this is a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.experienceList = null;
    target.noPingceLayout = null;
    target.yaoqingPingce = null;
    target.woyaoPingce = null;

    this.target = null;
  }
}
