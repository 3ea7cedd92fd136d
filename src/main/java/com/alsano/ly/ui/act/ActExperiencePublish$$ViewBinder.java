/*
 * Connects an ActExperiencePublish to its inflated layout. bind looks up five required views by
 * id, casts each to its field type and stores it on the target. It then gives the close, publish
 * and add-image views click listeners that all forward to the target's single onClick. unbind
 * clears only the five view fields, so the target keeps no view references while the click
 * listeners stay on the views.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.ly.ui.widget.PublishTextView;
import com.alsano.ly.ui.widget.StarView;
import com.alsano.mrht.R;

public class ActExperiencePublish$$ViewBinder<T extends ActExperiencePublish> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id used here must exist in the layout the target sets.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.<EditText>castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.entrys_content_layout, "field 'entrysContentLayout'");
    target.entrysContentLayout = finder.<LinearLayout>castView(view, R.id.entrys_content_layout, "field 'entrysContentLayout'");
    view = finder.findRequiredView(source, R.id.summary_text, "field 'summaryText'");
    target.summaryText = finder.<PublishTextView>castView(view, R.id.summary_text, "field 'summaryText'");
    view = finder.findRequiredView(source, R.id.star_view, "field 'starView'");
    target.starView = finder.<StarView>castView(view, R.id.star_view, "field 'starView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.<ScrollView>castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap on publish or add-image reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_image_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind remain attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.entrysContentLayout = null;
    target.summaryText = null;
    target.starView = null;
    target.scrollView = null;
  }
}
