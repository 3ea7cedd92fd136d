/*
 * Connects a CustomInfoDialog to its layout. bind finds each required view by id and stores four
 * of them in the target's fields. It gives confirm_btn and close_btn debounced click listeners
 * that both call target.clickViews with the pressed view. unbind nulls the four fields. close_btn
 * is reached only through its listener, so it has no field to clear. The layout must be set before
 * bind runs, since findRequiredView fails on a missing id.
 */
package com.alsano.ly.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class CustomInfoDialog$$ViewBinder<T extends CustomInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emoji_image, "field 'emojiImage'");
    target.emojiImage = finder.castView(view, R.id.emoji_image, "field 'emojiImage'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.summary_text, "field 'summaryText'");
    target.summaryText = finder.castView(view, R.id.summary_text, "field 'summaryText'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'clickViews'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickViews(p0);
        }
      });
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
    target.confirmBtn = null;
  }
}
