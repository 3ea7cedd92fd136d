/*
 * Binds five views into the activity's fields and routes clicks on the back, select-cover and
 * right-title views to its onClick through debouncing listeners. The right title is both a field
 * and a click target, and all three click handlers share onClick, which switches on the view id.
 * unbind nulls the fields and detaches each listener.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActVideoPostImageEdit_ViewBinding<T extends ActVideoPostImageEdit> implements Unbinder {
  protected T target;

  private View viewBackBtn;

  private View viewRightTitle;

  private View viewSelectPostImageBtn;

  @UiThread
  public ActVideoPostImageEdit_ViewBinding(final T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    View view;
    // A single lookup serves both the rightTitle field and its click handler, so a missing view
    // fails with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    viewRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.postImage = Utils.findRequiredViewAsType(source, R.id.post_image, "field 'postImage'", ImageView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", LinearLayout.class);
    target.selectedFlag = Utils.findRequiredViewAsType(source, R.id.selected_flag, "field 'selectedFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_post_image_btn, "method 'onClick'");
    viewSelectPostImageBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.rightTitle = null;
    target.postImage = null;
    target.imageList = null;
    target.selectedFlag = null;

    // Removing the listeners leaves the kept views with no path back to the activity, after which
    // the stored views are dropped.
    viewRightTitle.setOnClickListener(null);
    viewRightTitle = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSelectPostImageBtn.setOnClickListener(null);
    viewSelectPostImageBtn = null;

    this.target = null;
  }
}
