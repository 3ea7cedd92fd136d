/*
 * Assigns the four fields of a GoodsExperienceView from views found by id in a source, and clears
 * them again in unbind. Each lookup is required, so a layout without one of the ids fails in bind
 * instead of leaving a field null. No click listeners are set here.
 */
package com.alsano.ly.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class GoodsExperienceView$$ViewBinder<T extends GoodsExperienceView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.experience_list, "field 'experienceList'");
    target.experienceList = finder.castView(view, R.id.experience_list, "field 'experienceList'");
    view = finder.findRequiredView(source, R.id.no_pingce_layout, "field 'noPingceLayout'");
    target.noPingceLayout = finder.castView(view, R.id.no_pingce_layout, "field 'noPingceLayout'");
    view = finder.findRequiredView(source, R.id.yaoqing_pingce, "field 'yaoqingPingce'");
    target.yaoqingPingce = finder.castView(view, R.id.yaoqing_pingce, "field 'yaoqingPingce'");
    view = finder.findRequiredView(source, R.id.woyao_pingce, "field 'woyaoPingce'");
    target.woyaoPingce = finder.castView(view, R.id.woyao_pingce, "field 'woyaoPingce'");
  }

  /**
   * After this the fields are null, so bind must run again before the view uses them.
   */
  @Override public void unbind(T target) {
    target.experienceList = null;
    target.noPingceLayout = null;
    target.yaoqingPingce = null;
    target.woyaoPingce = null;
  }
}
