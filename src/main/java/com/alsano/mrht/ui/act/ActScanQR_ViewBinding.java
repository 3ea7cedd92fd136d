/*
 * Fills ActScanQR's two text views and its two strings from the layout and its resources, and
 * sends back-button taps to onClick. The strings are read from the source view's resources once,
 * at bind time. unbind detaches the back listener and nulls the two views but leaves the strings;
 * a second call throws because target is already null.
 */
package com.alsano.mrht.ui.act;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActScanQR_ViewBinding<T extends ActScanQR> implements Unbinder {
  protected T target;

  private View viewBackBtn;

  @UiThread
  public ActScanQR_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.activity_scanqr_tv_result, "field 'tvResult'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'tvTitle'", TextView.class);
    // The back button has no field on the activity; only its click is wired, through a debouncing
    // listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Resources res = source.getResources();
    target.sScan = res.getString(R.string.scanqr);
    target.sCopy = res.getString(R.string.copy_to_clip);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvResult = null;
    target.tvTitle = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    this.target = null;
  }
}
