/*
 * Binds four content views onto ActVideoDeliver: the DiscoverVideo, the PublishTextView summary,
 * the entries LinearLayout and the ScrollView. It also attaches debouncing click listeners to four
 * more views, each forwarding to the activity's onClick. These clickable views get no activity
 * field and are kept here only for unbind. unbind nulls the four fields, removes each listener,
 * then clears target so that a second call fails.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.alsano.mrht.ui.widget.PublishTextView;

public class ActVideoDeliver_ViewBinding<T extends ActVideoDeliver> implements Unbinder {
  /**
   * Null once unbind has run.
   */
  protected T target;

  private View closeBtnView;

  private View publishBtnView;

  private View changeVideoPostView;

  private View addImageLayoutView;

  /**
   * Must run on the UI thread; every listed id has to exist in source, or findRequiredView throws
   * with the quoted description in its message.
   */
  @UiThread
  public ActVideoDeliver_ViewBinding(final T target, View source) {
    this.target = target;

    target.discoverVideo = Utils.findRequiredViewAsType(source, R.id.discover_video, "field 'discoverVideo'", DiscoverVideo.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", PublishTextView.class);
    target.entrysContentLayout = Utils.findRequiredViewAsType(source, R.id.entrys_content_layout, "field 'entrysContentLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // view is reused for each clickable lookup and stored in its own field before the listener is
    // set.
    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    // Each listener captures target, so the activity stays reachable until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
    publishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_video_post, "method 'onClick'");
    changeVideoPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image_layout, "method 'onClick'");
    addImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discoverVideo = null;
    target.summaryText = null;
    target.entrysContentLayout = null;
    target.scrollView = null;

    // Listeners are cleared before the references are dropped, which releases their hold on
    // target.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
    changeVideoPostView.setOnClickListener(null);
    changeVideoPostView = null;
    addImageLayoutView.setOnClickListener(null);
    addImageLayoutView = null;

    this.target = null;
  }
}
