/*
 * Connects an ActApplyCash to its layout: the constructor finds each required view by id, stores
 * it in the activity's package-visible fields and routes clicks on the Next and back buttons to
 * the activity's onClick through debouncing listeners. Those two views are kept here so unbind can
 * clear their listeners. unbind also nulls every bound field and the target, so a second call
 * throws.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;

public class ActApplyCash_ViewBinding<T extends ActApplyCash> implements Unbinder {
  /**
   * Cleared by unbind and checked there to reject a second call.
   */
  protected T target;

  private View viewBtnNext;

  private View viewBackBtn;

  @UiThread
  public ActApplyCash_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'tvTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.act_apply_cash_et_account, "field 'etAccount'", ScaleEditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.act_apply_cash_et_amount, "field 'etAmount'", ScaleEditText.class);
    // btnNext is both a field and a click source, so it is found once, cast to ScaleButton and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.act_apply_cash_btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.act_apply_cash_btn_next, "field 'btnNext'", ScaleButton.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.act_apply_cash_layout_account, "field 'layoutAccount'", ViewGroup.class);
    target.layoutAmount = Utils.findRequiredViewAsType(source, R.id.act_apply_cash_layout_amount, "field 'layoutAmount'", ViewGroup.class);
    // hintView is bound as a plain View with no cast; the activity only sets its background
    // colour.
    target.hintView = Utils.findRequiredView(source, R.id.act_apply_cash_hint_amount, "field 'hintView'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.act_apply_cash_et_name, "field 'etName'", ScaleEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.act_apply_cash_et_phone, "field 'etPhone'", ScaleEditText.class);
    // back_btn has no field, only the click route, so this reference is held solely for unbind.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.etAccount = null;
    target.etAmount = null;
    target.btnNext = null;
    target.layoutAccount = null;
    target.layoutAmount = null;
    target.hintView = null;
    target.etName = null;
    target.etPhone = null;

    // Removing the listeners stops the views from holding target through the anonymous classes.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    this.target = null;
  }
}
