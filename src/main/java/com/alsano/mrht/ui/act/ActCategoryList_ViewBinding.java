/*
 * Binds the title TextView and routes back-button clicks to the activity's onClick. When no source
 * view is given, the window's decor view is used as the lookup root. Each lookup throws if its id
 * is missing.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActCategoryList_ViewBinding implements Unbinder {
  private ActCategoryList target;

  private View viewBackBtn;

  @UiThread
  public ActCategoryList_ViewBinding(ActCategoryList target) {
    // Convenience form that searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActCategoryList_ViewBinding(final ActCategoryList target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    // Held only so that unbind can detach the listener.
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActCategoryList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second call trips the guard even if
    // a step below fails.
    this.target = null;

    target.titleText = null;

    // Detaching the listener means the button no longer calls into the activity.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
