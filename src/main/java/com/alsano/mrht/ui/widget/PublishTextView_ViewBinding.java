/*
 * Connects a PublishTextView to its edit text and detaches it again. The constructor finds the
 * required view by id in source and stores it in the target's field; unbind nulls that field and
 * drops the target, so it must run at most once.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class PublishTextView_ViewBinding<T extends PublishTextView> implements Unbinder {
  protected T target;

  @UiThread
  public PublishTextView_ViewBinding(T target, View source) {
    this.target = target;

    target.entryEditText = Utils.findRequiredViewAsType(source, R.id.entry_edit_text, "field 'entryEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.entryEditText = null;

    this.target = null;
  }
}
