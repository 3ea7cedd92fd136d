/*
 * Fills ActFeedback's four view fields from the layout and routes clicks on the right-hand title
 * and the back button to its onClick. unbind clears the fields, detaches both listeners, and may
 * run only once.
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
import com.bramezo.ui.widget.scale.ScaleEditText;

public class ActFeedback_ViewBinding<T extends ActFeedback> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still reach this view to detach its listener after target.rightTitle
   * has been nulled.
   */
  private View rightTitleView;

  private View backBtnView;

  @UiThread
  public ActFeedback_ViewBinding(final T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    View view;
    // One lookup serves both the field and the click listener. A missing id or a wrong view type
    // throws an exception whose message includes this description.
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", ScaleEditText.class);
    target.feedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'feedbackContact'", ScaleEditText.class);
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
    // Throws on a second call, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.commTitle = null;
    target.rightTitle = null;
    target.feedbackContent = null;
    target.feedbackContact = null;

    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
