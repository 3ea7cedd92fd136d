/*
 * Connects an ActProducePublish instance to its inflated layout. bind finds each required view by
 * id, stores the text input, photo grid, video widget and play layout in the activity's fields,
 * and sends clicks on the play layout, back and publish to the activity's one onClick, which tells
 * them apart by view id. unbind clears the four stored fields; back and publish are bound only for
 * clicks, so there is nothing to clear for them.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActProducePublish$$ViewBinder<T extends ActProducePublish> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.input_text, "field 'inputText'");
    target.inputText = finder.castView(view, R.id.input_text, "field 'inputText'");
    view = finder.findRequiredView(source, R.id.photos_grid, "field 'photosGrid'");
    target.photosGrid = finder.castView(view, R.id.photos_grid, "field 'photosGrid'");
    view = finder.findRequiredView(source, R.id.discover_video, "field 'discoverVideo'");
    target.discoverVideo = finder.castView(view, R.id.discover_video, "field 'discoverVideo'");
    view = finder.findRequiredView(source, R.id.play_layout, "field 'playLayout' and method 'onClick'");
    target.playLayout = finder.castView(view, R.id.play_layout, "field 'playLayout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.inputText = null;
    target.photosGrid = null;
    target.discoverVideo = null;
    target.playLayout = null;
  }
}
