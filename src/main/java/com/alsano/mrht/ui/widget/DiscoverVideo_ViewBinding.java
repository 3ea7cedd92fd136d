/*
 * Connects a DiscoverVideo to the views inside a source view. The constructor looks up each
 * required id and stores the view in the matching field of the target. Five of those views also
 * get a debounced click listener that forwards to target.onClick. Those five are kept in private
 * fields so unbind can detach their listeners. Unbind may run only once.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.player.IjkVideoView;

public class DiscoverVideo_ViewBinding<T extends DiscoverVideo> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the same applies to the four view
   * fields below.
   */
  private View viewAppVideoPlay;

  private View viewAppVideoFullscreen;

  private View viewAppCenterVideoPlay;

  private View viewDiscoverVideoPlayImage;

  private View viewVideoTopLayout;

  /**
   * Must run on the main thread with a source that contains every id used here. A missing id, or a
   * view of another class, makes the lookup fail with an exception that includes the quoted field
   * description.
   */
  @UiThread
  public DiscoverVideo_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: setOnClickListener and the private field need the raw View,
    // while castView checks the class and gives the typed reference stored on the target.
    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.appVideoLoading = Utils.findRequiredViewAsType(source, R.id.app_video_loading, "field 'appVideoLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.app_video_play, "field 'appVideoPlay' and method 'onClick'");
    target.appVideoPlay = Utils.castView(view, R.id.app_video_play, "field 'appVideoPlay'", ImageView.class);
    viewAppVideoPlay = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so rapid taps do not call target.onClick twice. The target parameter is final so this
    // anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.videoTimeText = Utils.findRequiredViewAsType(source, R.id.video_time_text, "field 'videoTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_video_fullscreen, "field 'appVideoFullscreen' and method 'onClick'");
    target.appVideoFullscreen = Utils.castView(view, R.id.app_video_fullscreen, "field 'appVideoFullscreen'", ImageView.class);
    viewAppVideoFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the play button. Each listener passes the tapped view itself, so
    // target.onClick receives the exact view that was clicked.
    view = Utils.findRequiredView(source, R.id.app_center_video_play, "field 'appCenterVideoPlay' and method 'onClick'");
    target.appCenterVideoPlay = Utils.castView(view, R.id.app_center_video_play, "field 'appCenterVideoPlay'", ImageView.class);
    viewAppCenterVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appVideoBottomBox = Utils.findRequiredViewAsType(source, R.id.app_video_bottom_box, "field 'appVideoBottomBox'", FrameLayout.class);
    target.defaultDisplayLayout = Utils.findRequiredViewAsType(source, R.id.default_display_layout, "field 'defaultDisplayLayout'", FrameLayout.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.appVideoBox = Utils.findRequiredViewAsType(source, R.id.app_video_box, "field 'appVideoBox'", RelativeLayout.class);
    target.videoPlayImageLayout = Utils.findRequiredViewAsType(source, R.id.video_play_image_layout, "field 'videoPlayImageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.discover_video_play_image, "field 'discoverVideoPlayImage' and method 'onClick'");
    target.discoverVideoPlayImage = Utils.castView(view, R.id.discover_video_play_image, "field 'discoverVideoPlayImage'", ImageView.class);
    viewDiscoverVideoPlayImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_top_layout, "field 'videoTopLayout' and method 'onClick'");
    target.videoTopLayout = Utils.castView(view, R.id.video_top_layout, "field 'videoTopLayout'", RelativeLayout.class);
    viewVideoTopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.thirdPartView = Utils.findRequiredViewAsType(source, R.id.third_part_view, "field 'thirdPartView'", FrameLayout.class);
    target.tvSlideHint = Utils.findRequiredViewAsType(source, R.id.tv_slide_hint, "field 'tvSlideHint'", TextView.class);
    target.progressChangeLayout = Utils.findRequiredViewAsType(source, R.id.video_progress_change_layout, "field 'progressChangeLayout'", LinearLayout.class);
    target.progressLeft = Utils.findRequiredViewAsType(source, R.id.video_progress_left, "field 'progressLeft'", ImageView.class);
    target.progressRight = Utils.findRequiredViewAsType(source, R.id.video_progress_right, "field 'progressRight'", ImageView.class);
    target.progressChangeTime = Utils.findRequiredViewAsType(source, R.id.video_progress_change_time, "field 'progressChangeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind both this.target and the view fields are null, so a second call would
    // otherwise fail on setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.appVideoLoading = null;
    target.appVideoPlay = null;
    target.seekBar = null;
    target.videoTimeText = null;
    target.appVideoFullscreen = null;
    target.appCenterVideoPlay = null;
    target.appVideoBottomBox = null;
    target.defaultDisplayLayout = null;
    target.itemImage = null;
    target.appVideoBox = null;
    target.videoPlayImageLayout = null;
    target.discoverVideoPlayImage = null;
    target.videoTopLayout = null;
    target.thirdPartView = null;
    target.tvSlideHint = null;
    target.progressChangeLayout = null;
    target.progressLeft = null;
    target.progressRight = null;
    target.progressChangeTime = null;

    // Removing each listener drops the anonymous class, and the target it captured, from the view.
    viewAppVideoPlay.setOnClickListener(null);
    viewAppVideoPlay = null;
    viewAppVideoFullscreen.setOnClickListener(null);
    viewAppVideoFullscreen = null;
    viewAppCenterVideoPlay.setOnClickListener(null);
    viewAppCenterVideoPlay = null;
    viewDiscoverVideoPlayImage.setOnClickListener(null);
    viewDiscoverVideoPlayImage = null;
    viewVideoTopLayout.setOnClickListener(null);
    viewVideoTopLayout = null;

    // Cleared last, because the guard above relies on it to detect repeat calls.
    this.target = null;
  }
}
