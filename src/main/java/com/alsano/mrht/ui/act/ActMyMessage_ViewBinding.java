/*
 * Binds ActMyMessage's title text, settings icon and title bar layout from the source view, and
 * routes taps on the settings icon and the back button to the activity's onClick. The constructor
 * must run before the activity uses those fields; unbind undoes every assignment and listener and
 * may be called only once.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActMyMessage_ViewBinding<T extends ActMyMessage> implements Unbinder {
  protected T target;

  private View backBtnView;

  private View rightTitleView;

  @UiThread
  public ActMyMessage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing from the layout; the quoted text names
    // the field or method in that error.
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_title, "field 'msgSetting' and method 'onClick'");
    target.msgSetting = Utils.castView(view, R.id.right_title, "field 'msgSetting'", ImageView.class);
    rightTitleView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its reset, posted to the
    // main thread, has run; this comes on top of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.my_message_main, "field 'layoutTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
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
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.msgSetting = null;
    target.layoutTitle = null;

    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
