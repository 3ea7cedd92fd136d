/*
 * Connects an ActMySetting to its layout: bind stores the title and the push checkbox on the
 * target and sends clicks on back, share, feedback, about and exit to target.onClick. unbind
 * clears just those two fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActMySetting$$ViewBinder<T extends ActMySetting> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    // findRequiredView throws with the quoted description when an id is missing, so all seven
    // views looked up here must exist in the layout.
    view = finder.findRequiredView(source, R.id.setting_push, "field 'settingPush'");
    target.settingPush = finder.castView(view, R.id.setting_push, "field 'settingPush'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    // The five clickable views share one onClick, which tells them apart by id; the debouncing
    // listener suppresses clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.commTitle = null;
    target.settingPush = null;
  }
}
