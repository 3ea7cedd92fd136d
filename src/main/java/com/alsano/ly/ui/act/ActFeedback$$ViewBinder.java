/*
 * Wires the feedback screen's views into an ActFeedback instance. bind looks up each required view
 * in the source by id, casts it into the matching field, and attaches debouncing click listeners
 * that send both the right title and the back button to the target's single onClick, which tells
 * them apart by view id. unbind clears the four view fields but leaves the listeners in place.
 * bind must run before the target reads any of these fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleEditText;

public class ActFeedback$$ViewBinder<T extends ActFeedback> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comm_title, "field 'commTitle'");
    target.commTitle = finder.castView(view, R.id.comm_title, "field 'commTitle'");
    // The right title is both stored in a field and given a click listener, so it acts as the
    // submit button.
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedbackContent'");
    target.feedbackContent = finder.castView(view, R.id.feedback_content, "field 'feedbackContent'");
    view = finder.findRequiredView(source, R.id.feedback_contact, "field 'feedbackContact'");
    target.feedbackContact = finder.castView(view, R.id.feedback_contact, "field 'feedbackContact'");
    // The back button is bound only for its click and no field is stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.commTitle = null;
    target.rightTitle = null;
    target.feedbackContent = null;
    target.feedbackContact = null;
  }
}
