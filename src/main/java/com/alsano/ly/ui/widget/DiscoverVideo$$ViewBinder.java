/*
 * Fills the view fields of a DiscoverVideo target from the child views found by id in a source,
 * and clears them again. bind looks up each required view, casts it to the field's type and
 * assigns it. Five of them, the play button, full screen button, center play button, play image
 * and top layout, also get a click listener that forwards to the target's clickViews. unbind nulls
 * all fourteen fields, so bind must run again before the target uses any of them.
 */
package com.alsano.ly.ui.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class DiscoverVideo$$ViewBinder<T extends DiscoverVideo> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which reports the quoted field description when
   * the id is not under source. A layout missing any of these ids therefore fails here instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Right after each cast it still holds the view just
    // found, which is why the setOnClickListener calls that follow attach to the correct view.
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.app_video_loading, "field 'appVideoLoading'");
    target.appVideoLoading = finder.castView(view, R.id.app_video_loading, "field 'appVideoLoading'");
    view = finder.findRequiredView(source, R.id.app_video_play, "field 'appVideoPlay' and method 'clickViews'");
    target.appVideoPlay = finder.castView(view, R.id.app_video_play, "field 'appVideoPlay'");
    // The debouncing listener ignores further clicks until its reset has run, so a fast double tap
    // reaches clickViews only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // target is final so the anonymous listener can capture it. All five views share
          // clickViews, which has to tell them apart by the view it is passed.
          target.clickViews(view);
        }
      });
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.app_video_fullscreen, "field 'appVideoFullscreen' and method 'clickViews'");
    target.appVideoFullscreen = finder.castView(view, R.id.app_video_fullscreen, "field 'appVideoFullscreen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickViews(view);
        }
      });
    view = finder.findRequiredView(source, R.id.app_center_video_play, "field 'appCenterVideoPlay' and method 'clickViews'");
    target.appCenterVideoPlay = finder.castView(view, R.id.app_center_video_play, "field 'appCenterVideoPlay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickViews(view);
        }
      });
    view = finder.findRequiredView(source, R.id.app_video_bottom_box, "field 'appVideoBottomBox'");
    target.appVideoBottomBox = finder.castView(view, R.id.app_video_bottom_box, "field 'appVideoBottomBox'");
    view = finder.findRequiredView(source, R.id.default_display_layout, "field 'defaultDisplayLayout'");
    target.defaultDisplayLayout = finder.castView(view, R.id.default_display_layout, "field 'defaultDisplayLayout'");
    view = finder.findRequiredView(source, R.id.item_image, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.item_image, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.app_video_box, "field 'appVideoBox'");
    target.appVideoBox = finder.castView(view, R.id.app_video_box, "field 'appVideoBox'");
    view = finder.findRequiredView(source, R.id.video_play_image_layout, "field 'videoPlayImageLayout'");
    target.videoPlayImageLayout = finder.castView(view, R.id.video_play_image_layout, "field 'videoPlayImageLayout'");
    view = finder.findRequiredView(source, R.id.discover_video_play_image, "field 'discoverVideoPlayImage' and method 'clickViews'");
    target.discoverVideoPlayImage = finder.castView(view, R.id.discover_video_play_image, "field 'discoverVideoPlayImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickViews(view);
        }
      });
    view = finder.findRequiredView(source, R.id.video_top_layout, "field 'videoTopLayout' and method 'clickViews'");
    target.videoTopLayout = finder.castView(view, R.id.video_top_layout, "field 'videoTopLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickViews(view);
        }
      });
  }

  /**
   * This leaves only the target's references to the views; the click listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.appVideoLoading = null;
    target.appVideoPlay = null;
    target.seekBar = null;
    target.timeText = null;
    target.appVideoFullscreen = null;
    target.appCenterVideoPlay = null;
    target.appVideoBottomBox = null;
    target.defaultDisplayLayout = null;
    target.itemImage = null;
    target.appVideoBox = null;
    target.videoPlayImageLayout = null;
    target.discoverVideoPlayImage = null;
    target.videoTopLayout = null;
  }
}
