/*
 * Connects an ActExperiencePublish screen to its layout: the constructor looks up six views by id
 * into the target's fields and hooks three views to the target's single onClick, and unbind later
 * undoes both. The three click views are also kept in private fields, because unbind needs them to
 * remove the listeners. The constructor expects a source view whose tree contains every id. After
 * that, unbind may run exactly once.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.PublishTextView;
import com.alsano.mrht.ui.widget.StarView;

public class ActExperiencePublish_ViewBinding<T extends ActExperiencePublish> implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards, which is how a second unbind is
   * detected.
   */
  protected T target;

  private View addImageLayoutView;

  /**
   * Kept only so unbind can detach its listener, since no field on the target refers to the close
   * button.
   */
  private View closeBtnView;

  private View publishBtnView;

  @UiThread
  public ActExperiencePublish_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", EditText.class);
    target.entrysContentLayout = Utils.findRequiredViewAsType(source, R.id.entrys_content_layout, "field 'entrysContentLayout'", LinearLayout.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", PublishTextView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", StarView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    View view;
    // The view is found once and reused, so the addImageLayout field and the click listener always
    // refer to the same object.
    view = Utils.findRequiredView(source, R.id.add_image_layout, "field 'addImageLayout' and method 'onClick'");
    target.addImageLayout = Utils.castView(view, R.id.add_image_layout, "field 'addImageLayout'", LinearLayout.class);
    addImageLayoutView = view;
    // All three listeners forward to target.onClick, so the activity must tell add-image, close
    // and publish apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
    publishBtnView = view;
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
    // A second call fails here instead of running into null pointers when it reaches the listener
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleText = null;
    target.entrysContentLayout = null;
    target.summaryText = null;
    target.starView = null;
    target.scrollView = null;
    target.addImageLayout = null;

    addImageLayoutView.setOnClickListener(null);
    addImageLayoutView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;

    this.target = null;
  }
}
