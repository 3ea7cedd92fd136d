/*
 * Binds each view field of AnchorReportDialog by id from the source view and routes taps on the OK
 * button to the dialog's onClick. The constructor must run before the dialog's fields are used,
 * and unbind reverses it exactly once: it nulls the fields, detaches the click listener and drops
 * the target.
 */
package com.alsano.mrht.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AnchorReportDialog_ViewBinding<T extends AnchorReportDialog> implements Unbinder {
  protected T target;

  private View viewOkBtn;

  @UiThread
  public AnchorReportDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.guestTotalText = Utils.findRequiredViewAsType(source, R.id.guest_total_text, "field 'guestTotalText'", TextView.class);
    target.priseTotalText = Utils.findRequiredViewAsType(source, R.id.prise_total_text, "field 'priseTotalText'", TextView.class);
    target.liveTotalText = Utils.findRequiredViewAsType(source, R.id.live_total_text, "field 'liveTotalText'", TextView.class);
    target.zhiboInfoLayout = Utils.findRequiredViewAsType(source, R.id.zhibo_info_layout, "field 'zhiboInfoLayout'", LinearLayout.class);
    target.msgText = Utils.findRequiredViewAsType(source, R.id.msg_text, "field 'msgText'", TextView.class);
    // The OK button has no field of its own; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClick'");
    viewOkBtn = view;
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
    // The target is cleared at the end of unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guestTotalText = null;
    target.priseTotalText = null;
    target.liveTotalText = null;
    target.zhiboInfoLayout = null;
    target.msgText = null;

    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;

    this.target = null;
  }
}
