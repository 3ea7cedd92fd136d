/*
 * Binds the info page's views and clicks: the constructor looks up the title, content area and
 * post button, and routes post and back clicks to onClick through debouncing listeners. unbind
 * clears those fields and listeners, then the target.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActThemeTogetherInfo_ViewBinding<T extends ActThemeTogetherInfo> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View shaiwuButton;
  private View backButton;

  @UiThread
  public ActThemeTogetherInfo_ViewBinding(T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    View view;
    // The post button is looked up once, stored in the target's field and wired as a click source.
    view = Utils.findRequiredView(source, R.id.shaiwu_btn, "field 'shaiwuBtn' and method 'onClick'");
    target.shaiwuBtn = Utils.castView(view, R.id.shaiwu_btn, "field 'shaiwuBtn'", LinearLayout.class);
    shaiwuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.contentLayout = null;
    target.shaiwuBtn = null;

    shaiwuButton.setOnClickListener(null);
    shaiwuButton = null;
    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }
}
