/*
 * Binds the views and click handlers of ActCommentDetail, as ButterKnife.bind in its onCreate uses
 * it. The constructor finds five required views and stores them in the activity's fields. It then
 * gives the back, want_pinglun and send buttons debouncing click listeners that all call the
 * activity's single onClick, which switches on the view id. unbind reverses this by nulling the
 * fields, removing the listeners and dropping the target.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

/**
 * The three View fields keep the clicked views so unbind can remove their listeners after the
 * activity's own fields are cleared.
 */
public class ActCommentDetail_ViewBinding<T extends ActCommentDetail> implements Unbinder {
  protected T target;

  private View sendBtnView;

  private View wantPinglunView;

  private View backBtnView;

  @UiThread
  public ActCommentDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // field name is the one named in that failure.
    target.pinglunKongLayout = Utils.findRequiredViewAsType(source, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'", LinearLayout.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EditText.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", PullToRefreshListView.class);
    target.commentListLayout = Utils.findRequiredViewAsType(source, R.id.comment_list_layout, "field 'commentListLayout'", FrameLayout.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.want_pinglun, "method 'onClick'");
    wantPinglunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    sendBtnView = view;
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
    // A second call finds target already null and throws, so bindings can only be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pinglunKongLayout = null;
    target.inputText = null;
    target.commentList = null;
    target.commentListLayout = null;
    target.inputLayout = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    wantPinglunView.setOnClickListener(null);
    wantPinglunView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;

    this.target = null;
  }
}
