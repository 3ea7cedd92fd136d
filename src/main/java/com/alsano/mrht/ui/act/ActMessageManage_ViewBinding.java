/*
 * ButterKnife binding for ActMessageManage: the constructor fills the title and six checkbox
 * fields from required views in the source and attaches a debouncing click listener to the back
 * button that forwards to the activity's onClick. unbind clears those fields, removes that
 * listener and drops the target, so a second unbind throws IllegalStateException. Checkbox clicks
 * are not wired here; the activity registers them itself.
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
import com.bramezo.ui.widget.scale.ScaleCheckBox;

public class ActMessageManage_ViewBinding<T extends ActMessageManage> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener set on it.
   */
  private View backBtnView;

  @UiThread
  public ActMessageManage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.atMeBox = Utils.findRequiredViewAsType(source, R.id.message_manage_atme_checkbox, "field 'atMeBox'", ScaleCheckBox.class);
    target.commentBox = Utils.findRequiredViewAsType(source, R.id.message_manage_comment_checkbox, "field 'commentBox'", ScaleCheckBox.class);
    target.followBox = Utils.findRequiredViewAsType(source, R.id.message_manage_follow_checkbox, "field 'followBox'", ScaleCheckBox.class);
    target.inviteBox = Utils.findRequiredViewAsType(source, R.id.message_manage_invite_checkbox, "field 'inviteBox'", ScaleCheckBox.class);
    target.pushBox = Utils.findRequiredViewAsType(source, R.id.message_manage_push_checkbox, "field 'pushBox'", ScaleCheckBox.class);
    target.blockBox = Utils.findRequiredViewAsType(source, R.id.message_manage_block_checkbox, "field 'blockBox'", ScaleCheckBox.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly and passes on the clicked
    // view, so the id switch in onClick picks the back case.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.atMeBox = null;
    target.commentBox = null;
    target.followBox = null;
    target.inviteBox = null;
    target.pushBox = null;
    target.blockBox = null;

    // Removing the listener releases its reference to the activity, along with the field nulling
    // above.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
