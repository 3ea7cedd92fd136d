/*
 * Wires ActCommentDetail's views: bind finds the empty-state layout, the input field, the
 * refreshable comment list, the list container and the input container by id, and casts each into
 * the activity's fields. It then hooks the back, "want comment" and send views to the activity's
 * shared onClick through debouncing listeners. Every lookup is required, so a layout lacking any
 * of these ids fails the bind with the quoted description. unbind clears the five fields but
 * leaves the click listeners on their views.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActCommentDetail$$ViewBinder<T extends com.alsano.ly.ui.act.ActCommentDetail> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
    target.pinglunKongLayout = finder.castView(view, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
    view = finder.findRequiredView(source, R.id.input_text, "field 'inputText'");
    target.inputText = finder.castView(view, R.id.input_text, "field 'inputText'");
    view = finder.findRequiredView(source, R.id.comment_list, "field 'commentList'");
    target.commentList = finder.castView(view, R.id.comment_list, "field 'commentList'");
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
    target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
    view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.input_layout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.want_pinglun, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The send button is debounced like the others, so a fast double tap does not call onClick
    // twice. sendComment also does nothing while a request is running.
    view = finder.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.pinglunKongLayout = null;
    target.inputText = null;
    target.commentList = null;
    target.commentListLayout = null;
    target.inputLayout = null;
  }
}
