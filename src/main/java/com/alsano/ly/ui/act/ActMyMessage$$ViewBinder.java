/*
 * Wires an ActMyMessage to its layout. bind looks up six views by id in source, casts them, and
 * stores the title, the three tab labels, the cursor image and the pager on the target. It also
 * routes clicks on the three tabs and the back button to target.onClick. unbind clears only the
 * stored fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActMyMessage$$ViewBinder<T extends ActMyMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from source, so a
    // layout lacking any of these ids fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    view = finder.findRequiredView(source, R.id.my_deliver_btn1, "field 'myDeliverBtn1' and method 'onClick'");
    target.myDeliverBtn1 = finder.castView(view, R.id.my_deliver_btn1, "field 'myDeliverBtn1'");
    // Each DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_deliver_btn2, "field 'myDeliverBtn2' and method 'onClick'");
    target.myDeliverBtn2 = finder.castView(view, R.id.my_deliver_btn2, "field 'myDeliverBtn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_deliver_btn3, "field 'myDeliverBtn3' and method 'onClick'");
    target.myDeliverBtn3 = finder.castView(view, R.id.my_deliver_btn3, "field 'myDeliverBtn3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_cursor, "field 'tabCursor'");
    target.tabCursor = finder.castView(view, R.id.tab_cursor, "field 'tabCursor'");
    view = finder.findRequiredView(source, R.id.viewpager_menu, "field 'mViewpagerMenu'");
    target.mViewpagerMenu = finder.castView(view, R.id.viewpager_menu, "field 'mViewpagerMenu'");
    // The back button gets a listener but no field, which is why unbind has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners stay attached to the views.
    target.commTitle = null;
    target.myDeliverBtn1 = null;
    target.myDeliverBtn2 = null;
    target.myDeliverBtn3 = null;
    target.tabCursor = null;
    target.mViewpagerMenu = null;
  }
}
