/*
 * Connects the views in a CustomChooseDialog's layout to the dialog's fields and sends clicks on
 * its cancel, OK and close buttons to the dialog's onClick. The constructor looks up each required
 * view in the source view and casts it to the field's type. It keeps the three clickable views in
 * its own fields so unbind can detach their listeners later. unbind clears target at its end, so a
 * second call throws.
 */
package com.alsano.mrht.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.StarView;

public class CustomChooseDialog_ViewBinding<T extends CustomChooseDialog> implements Unbinder {
  protected T target;

  /**
   * Held separately from target.cancelBtn so the listener can still be removed after unbind has
   * nulled the dialog's field.
   */
  private View cancelButton;

  private View okButton;

  private View closeButton;

  @UiThread
  public CustomChooseDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", TextView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", StarView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelButton = view;
    // Butter Knife's debouncing listener suppresses repeated clicks in quick succession before
    // forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close button is looked up without a cast because it is needed only for its click and has
    // no field on the target.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeButton = view;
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
    // A null target means unbind already ran; without this check the repeated call would fail
    // later with a NullPointerException on the cleared button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emojiImage = null;
    target.titleText = null;
    target.summaryText = null;
    target.starView = null;
    target.cancelBtn = null;
    target.okBtn = null;

    // Removing the listeners drops the anonymous listeners that reference target.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
