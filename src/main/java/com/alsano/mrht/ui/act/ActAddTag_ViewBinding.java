/*
 * Connects an ActAddTag to its layout: the constructor finds each required view by id, stores it
 * in the activity's package-visible fields and routes clicks on what_text, cancel_btn and
 * display_tag_name_layout to the activity's onClick. The three click views are also kept here so
 * unbind can remove their listeners. After unbind the activity's view fields are null and a second
 * call throws.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActAddTag_ViewBinding<T extends ActAddTag> implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  protected T target;

  private View viewWhatText;

  private View viewCancelBtn;

  private View viewDisplayTagNameLayout;

  @UiThread
  public ActAddTag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EditText.class);
    // what_text is both a bound field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.what_text, "field 'whatText' and method 'onClick'");
    target.whatText = Utils.castView(view, R.id.what_text, "field 'whatText'", TextView.class);
    viewWhatText = view;
    // Each listener debounces repeated clicks before forwarding; the activity's onClick also
    // checks isFastDoubleClick itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.displayTagName = Utils.findRequiredViewAsType(source, R.id.display_tag_name, "field 'displayTagName'", TextView.class);
    target.clickAddTagLayout = Utils.findRequiredViewAsType(source, R.id.click_add_tag_layout, "field 'clickAddTagLayout'", LinearLayout.class);
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", ListView.class);
    // cancel_btn and display_tag_name_layout get only click handling and no field, so these
    // references exist solely for unbind.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_tag_name_layout, "method 'onClick'");
    viewDisplayTagNameLayout = view;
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

    target.inputText = null;
    target.whatText = null;
    target.displayTagName = null;
    target.clickAddTagLayout = null;
    target.tagList = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference
    // target.
    viewWhatText.setOnClickListener(null);
    viewWhatText = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewDisplayTagNameLayout.setOnClickListener(null);
    viewDisplayTagNameLayout = null;

    this.target = null;
  }
}
