/*
 * Wires the layout of the ActMyDeliver target into its fields and click handling: bind looks up
 * each view by id, casts it into the matching field, and gives the three tab buttons and the back
 * button a debouncing listener that forwards to target.onClick. unbind clears only the six stored
 * fields, so bind must run before any of them is read and unbind only after their last use.
 */
package com.alsano.ly.ui.act;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class ActMyDeliver$$ViewBinder<T extends com.alsano.ly.ui.act.ActMyDeliver> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    view = finder.findRequiredView(source, R.id.my_deliver_btn1, "field 'myDeliverBtn1' and method 'onClick'");
    target.myDeliverBtn1 = finder.castView(view, R.id.my_deliver_btn1, "field 'myDeliverBtn1'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_deliver_btn2, "field 'myDeliverBtn2' and method 'onClick'");
    target.myDeliverBtn2 = finder.castView(view, R.id.my_deliver_btn2, "field 'myDeliverBtn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_deliver_btn3, "field 'myDeliverBtn3' and method 'onClick'");
    target.myDeliverBtn3 = finder.castView(view, R.id.my_deliver_btn3, "field 'myDeliverBtn3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.commTitle = null;
    target.myDeliverBtn1 = null;
    target.myDeliverBtn2 = null;
    target.myDeliverBtn3 = null;
    target.tabCursor = null;
    target.mViewpagerMenu = null;
  }
}
