/*
 * Connects ActExperienceGoodsPublish to its layout. The constructor fills six view fields from
 * source. It attaches debouncing click listeners to four views, and every listener calls the
 * activity's onClick; one of those four views is also a field. Each view with a listener is kept
 * in its own member so unbind can detach it. unbind then nulls the fields and target, and throws
 * if it is called again.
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

public class ActExperienceGoodsPublish_ViewBinding<T extends ActExperienceGoodsPublish> implements Unbinder {
  protected T target;

  private View viewAddImageLayout;

  private View viewCloseBtn;

  private View viewPublishBtn;

  private View viewAddLinkGoods;

  @UiThread
  public ActExperienceGoodsPublish_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type; the quoted string
    // names the field in that message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", EditText.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", PublishTextView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", StarView.class);
    target.entrysContentLayout = Utils.findRequiredViewAsType(source, R.id.entrys_content_layout, "field 'entrysContentLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // add_image_layout is both a field and a click source, so it is found once, cast for the
    // field, and kept in a member for the listener.
    view = Utils.findRequiredView(source, R.id.add_image_layout, "field 'addImageLayout' and method 'onClick'");
    target.addImageLayout = Utils.castView(view, R.id.add_image_layout, "field 'addImageLayout'", LinearLayout.class);
    viewAddImageLayout = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close, publish and add-link buttons only deliver clicks, so they are kept in members but
    // never written to the activity.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.summaryText = null;
    target.starView = null;
    target.entrysContentLayout = null;
    target.scrollView = null;
    target.addImageLayout = null;

    // Listeners are removed before the members are dropped, so these views no longer call onClick
    // on a target whose fields are now null.
    viewAddImageLayout.setOnClickListener(null);
    viewAddImageLayout = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewPublishBtn.setOnClickListener(null);
    viewPublishBtn = null;
    viewAddLinkGoods.setOnClickListener(null);
    viewAddLinkGoods = null;

    this.target = null;
  }
}
