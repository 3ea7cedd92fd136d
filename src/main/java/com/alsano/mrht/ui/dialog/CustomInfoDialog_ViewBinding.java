/*
 * Connects CustomInfoDialog's view fields to the views in its layout and sends clicks on the
 * confirm button and the close icon to the dialog's onClick. Both clickable views are also kept
 * here so unbind can remove their listeners after clearing the dialog's fields. unbind sets target
 * to null at its end, so a second call throws.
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

public class CustomInfoDialog_ViewBinding<T extends CustomInfoDialog> implements Unbinder {
  protected T target;

  private View confirmButton;

  private View closeButton;

  @UiThread
  public CustomInfoDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    // Close is cast to ImageView to match the closeBtn field; castView fails with an exception if
    // the found view has another type.
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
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
    // This guard reports a repeated unbind clearly instead of failing on the already-nulled button
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emojiImage = null;
    target.titleText = null;
    target.summaryText = null;
    target.confirmBtn = null;
    target.closeBtn = null;

    // Detaching the listeners removes their references to target from the views.
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
