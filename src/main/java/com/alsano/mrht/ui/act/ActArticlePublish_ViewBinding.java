/*
 * Binds the article-publish screen's views to a target activity: seven views are looked up by id
 * and stored on typed fields, and eight clickable views get debouncing listeners that all forward
 * to the target's onClick. Only postImageLayout is both stored on the target and clickable. The
 * other seven clickable views are kept solely in this object, so unbind can detach their listeners
 * before it clears the target's fields and then the target itself.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.PublishTextView;

/**
 * T may be the activity or a subclass of it; target is non-null from construction until unbind.
 */
public class ActArticlePublish_ViewBinding<T extends ActArticlePublish> implements Unbinder {
  protected T target;

  /**
   * These are held only so unbind can remove the listeners; postImageLayout is the only one that
   * also has a field on the target.
   */
  private View viewPostImageLayout;

  private View viewCloseBtn;

  private View viewPublishBtn;

  private View viewReplaceBtn;

  private View viewCutBtn;

  private View viewEditBtn;

  private View viewAddImageLayout;

  private View viewAddLinkGoods;

  /**
   * Runs on the UI thread. Every id must be present in source with a compatible class, or the
   * lookup throws with the quoted description in its message.
   */
  @UiThread
  public ActArticlePublish_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.postImage = Utils.findRequiredViewAsType(source, R.id.post_image, "field 'postImage'", ImageView.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", EditText.class);
    // The view at this id must be a PublishTextView or a subclass of it, or the type check in the
    // lookup fails.
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", PublishTextView.class);
    target.entrysContentLayout = Utils.findRequiredViewAsType(source, R.id.entrys_content_layout, "field 'entrysContentLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.post_image_layout, "field 'postImageLayout' and method 'onClick'");
    target.postImageLayout = Utils.castView(view, R.id.post_image_layout, "field 'postImageLayout'", FrameLayout.class);
    viewPostImageLayout = view;
    // All listeners route to the same onClick, which must dispatch on the view id. The debouncing
    // base ignores clicks until the step posted by the previously accepted click has run on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views have a click handler but no target field, so the description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
    viewPublishBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_btn, "method 'onClick'");
    viewReplaceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cut_btn, "method 'onClick'");
    viewCutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'onClick'");
    viewEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image_layout, "method 'onClick'");
    viewAddImageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_link_goods, "method 'onClick'");
    viewAddLinkGoods = view;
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
    // A second unbind throws here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.postImage = null;
    target.optionLayout = null;
    target.titleText = null;
    target.summaryText = null;
    target.entrysContentLayout = null;
    target.scrollView = null;
    target.postImageLayout = null;

    // Listeners are cleared before the references are dropped, so the released views stop
    // forwarding clicks to the activity.
    viewPostImageLayout.setOnClickListener(null);
    viewPostImageLayout = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewPublishBtn.setOnClickListener(null);
    viewPublishBtn = null;
    viewReplaceBtn.setOnClickListener(null);
    viewReplaceBtn = null;
    viewCutBtn.setOnClickListener(null);
    viewCutBtn = null;
    viewEditBtn.setOnClickListener(null);
    viewEditBtn = null;
    viewAddImageLayout.setOnClickListener(null);
    viewAddImageLayout = null;
    viewAddLinkGoods.setOnClickListener(null);
    viewAddLinkGoods = null;

    this.target = null;
  }
}
