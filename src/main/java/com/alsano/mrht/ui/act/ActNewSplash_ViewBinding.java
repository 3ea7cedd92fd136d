/*
 * Wires ActNewSplash's views for ButterKnife. The constructor looks up each view by id in the
 * source view, stores it in the activity's fields, and sends clicks on the countdown text and the
 * content layout through debouncing listeners to onClick. The two clickable views are kept so
 * unbind can detach their listeners. unbind nulls every field and may run only once; a second call
 * throws IllegalStateException.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

public class ActNewSplash_ViewBinding<T extends ActNewSplash> implements Unbinder {
  protected T target;

  private View timeTextView;

  private View contentLayoutView;

  @UiThread
  public ActNewSplash_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the layout lacks the id, so the layout and
    // the fields must stay in step.
    view = Utils.findRequiredView(source, R.id.time_text, "field 'timeText' and method 'onClick'");
    target.timeText = Utils.castView(view, R.id.time_text, "field 'timeText'", TextView.class);
    timeTextView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout' and method 'onClick'");
    target.contentLayout = Utils.castView(view, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    contentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dispalyContent = Utils.findRequiredViewAsType(source, R.id.dispaly_content, "field 'dispalyContent'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", GifImageView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeHolder'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.contentLayout = null;
    target.dispalyContent = null;
    target.videoView = null;
    target.imageView = null;
    target.placeHolder = null;

    // Listeners are cleared so the views stop calling into the activity after unbinding.
    timeTextView.setOnClickListener(null);
    timeTextView = null;
    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;

    this.target = null;
  }
}
