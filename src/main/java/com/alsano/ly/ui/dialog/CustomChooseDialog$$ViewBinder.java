/*
 * Wires a CustomChooseDialog to the views in its layout. bind looks up each required view by id,
 * casts it into the matching field of target, and attaches debounced click listeners that all call
 * target.clickViews with the pressed view. unbind nulls the six view fields so the dialog stops
 * holding its views. bind must run after the layout is set, because findRequiredView fails when an
 * id is absent from source.
 */
package com.alsano.ly.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class CustomChooseDialog$$ViewBinder<T extends CustomChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emoji_image, "field 'emojiImage'");
    target.emojiImage = finder.castView(view, R.id.emoji_image, "field 'emojiImage'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.summary_text, "field 'summaryText'");
    target.summaryText = finder.castView(view, R.id.summary_text, "field 'summaryText'");
    view = finder.findRequiredView(source, R.id.star_view, "field 'starView'");
    target.starView = finder.castView(view, R.id.star_view, "field 'starView'");
    // The description names both the field and the click method, so an error for a missing view
    // reports every binding it would break.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'clickViews'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so one tap cannot fire clickViews twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickViews(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'clickViews'");
    target.okBtn = finder.castView(view, R.id.ok_btn, "field 'okBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickViews(p0);
        }
      });
    // close_btn is bound only for clicks and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.close_btn, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickViews(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.emojiImage = null;
    target.titleText = null;
    target.summaryText = null;
    target.starView = null;
    target.cancelBtn = null;
    target.okBtn = null;
  }
}
