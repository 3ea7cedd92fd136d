/*
 * Connects EditImageDescDialog's description field to its layout and sends clicks on the close and
 * confirm buttons to the dialog's onClick. Neither button has a field on the dialog, so this
 * object keeps both views in order to remove their listeners in unbind. unbind clears target at
 * its end, so a second call throws.
 */
package com.alsano.mrht.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class EditImageDescDialog_ViewBinding<T extends EditImageDescDialog> implements Unbinder {
  protected T target;

  private View closeButton;

  private View confirmButton;

  @UiThread
  public EditImageDescDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not an EditText.
    target.descText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'descText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    confirmButton = view;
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

    // Only descText is a dialog field; the two buttons exist here solely for their listeners.
    target.descText = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
