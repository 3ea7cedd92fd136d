/*
 * Wires the item holder of the themed list to its layout. The constructor looks up each of the
 * eleven child views by id in the item view and stores it in the matching holder field. unbind
 * later sets those same fields back to null. The holder's ButterKnife.bind call creates this
 * object, so every holder field is filled before the adapter binds data into it.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AdapterThemoTogetherList$VHItem_ViewBinding<T extends AdapterThemoTogetherList.VHItem> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterThemoTogetherList$VHItem_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException when an id is absent from the layout
    // or the view has another type, so a layout change that drops or retypes one of these views
    // fails here, at holder creation, rather than later during binding.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.homenewZhiboFubiao = Utils.findRequiredViewAsType(source, R.id.homenew_zhibo_fubiao, "field 'homenewZhiboFubiao'", ImageView.class);
    target.yinpinImage = Utils.findRequiredViewAsType(source, R.id.yinpin_image, "field 'yinpinImage'", ImageView.class);
    target.authorInfoLayout = Utils.findRequiredViewAsType(source, R.id.author_info_layout, "field 'authorInfoLayout'", LinearLayout.class);
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'authorImage'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.videoPlayImage = Utils.findRequiredViewAsType(source, R.id.video_play_image, "field 'videoPlayImage'", ImageView.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.itemImage = null;
    target.homenewZhiboFubiao = null;
    target.yinpinImage = null;
    target.authorInfoLayout = null;
    target.authorImage = null;
    target.authorName = null;
    target.commentText = null;
    target.videoPlayImage = null;
    target.summaryText = null;
    target.timeText = null;

    // The holder reference is dropped last so that the check above catches any repeated call.
    this.target = null;
  }
}
