/*
 * Connects the view fields of AdapterShaiWuList.VHItem to the views of one list item and later
 * releases them. The constructor looks up each view by id in the source view and stores it in the
 * matching holder field. unbind sets every one of those fields back to null and then drops the
 * holder itself. An instance therefore supports a single unbind: a second call finds no target and
 * throws.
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
import com.alsano.mrht.ui.widget.autolabel.AutoLabel;

public class AdapterShaiWuList$VHItem_ViewBinding<T extends AdapterShaiWuList.VHItem> implements Unbinder {
  /**
   * Holder whose fields are filled here; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public AdapterShaiWuList$VHItem_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.homenewZhiboFubiao = Utils.findRequiredViewAsType(source, R.id.homenew_zhibo_fubiao, "field 'homenewZhiboFubiao'", ImageView.class);
    target.yinpinImage = Utils.findRequiredViewAsType(source, R.id.yinpin_image, "field 'yinpinImage'", ImageView.class);
    target.authorInfoLayout = Utils.findRequiredViewAsType(source, R.id.author_info_layout, "field 'authorInfoLayout'", LinearLayout.class);
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'authorImage'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.videoPlayImage = Utils.findRequiredViewAsType(source, R.id.video_play_image, "field 'videoPlayImage'", ImageView.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", TextView.class);
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", AutoLabel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.itemImage = null;
    target.homenewZhiboFubiao = null;
    target.yinpinImage = null;
    target.authorInfoLayout = null;
    target.authorImage = null;
    target.authorName = null;
    target.timeText = null;
    target.videoPlayImage = null;
    target.summaryText = null;
    target.tagList = null;

    // Clearing the target last is what makes the null check above reject a second call.
    this.target = null;
  }
}
