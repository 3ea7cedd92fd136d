/*
 * Connects ActDeliver to its layout. bind looks up four views by id, casts them to the field types
 * and stores them in the activity's fields. It then hooks seven buttons to the activity's single
 * onClick(View), which tells them apart by view id. unbind clears only the four view fields and
 * leaves the click listeners on the views. The description strings name the field or method in the
 * error raised when a required view is absent.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.ly.ui.widget.HorizontalListView;
import com.alsano.mrht.R;

/**
 * T is bounded by ActDeliver so that the binder can assign the activity's fields and call its
 * onClick directly; those members therefore cannot be private.
 */
public class ActDeliver$$ViewBinder<T extends ActDeliver> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, so every
    // view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.item_image, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.item_image, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.tips_layout, "field 'tipsLayout'");
    target.tipsLayout = finder.castView(view, R.id.tips_layout, "field 'tipsLayout'");
    view = finder.findRequiredView(source, R.id.album_list, "field 'albumList'");
    target.albumList = finder.castView(view, R.id.album_list, "field 'albumList'");
    view = finder.findRequiredView(source, R.id.have_video_flag, "field 'haveVideoFlag'");
    target.haveVideoFlag = finder.castView(view, R.id.have_video_flag, "field 'haveVideoFlag'");
    view = finder.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_step, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_choose_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cut_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_video_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Clearing the references lets the views be released after unbinding; code that reads these
    // fields after unbind gets null.
    target.itemImage = null;
    target.tipsLayout = null;
    target.albumList = null;
    target.haveVideoFlag = null;
  }
}
