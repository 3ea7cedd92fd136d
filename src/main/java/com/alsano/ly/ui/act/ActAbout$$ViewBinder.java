/*
 * Wires ActAbout's views: bind looks up three text views by id in the source, casts them into the
 * activity's fields, and attaches click listeners on the back, agreement and phone views that all
 * forward to the activity's single onClick. unbind clears only the three fields, and the listeners
 * stay on their views. Every lookup is required, so bind must run after the layout is set, as
 * ActAbout.onCreate does.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActAbout$$ViewBinder<T extends com.alsano.ly.ui.act.ActAbout> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = finder.castView(view, R.id.app_version, "field 'appVersion'");
    view = finder.findRequiredView(source, R.id.about_content, "field 'aboutContent'");
    target.aboutContent = finder.castView(view, R.id.about_content, "field 'aboutContent'");
    // A missing id fails the bind with this description. The debouncing wrapper drops a click that
    // comes right after another, so one quick double tap cannot open two screens.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.about_xieyi, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.about_tel, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.commTitle = null;
    target.appVersion = null;
    target.aboutContent = null;
  }
}
