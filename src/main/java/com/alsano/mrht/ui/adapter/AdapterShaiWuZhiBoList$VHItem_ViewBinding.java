/*
 * Connects the view fields of AdapterShaiWuZhiBoList.VHItem to the views of one item layout and
 * releases them again. The constructor resolves each id in the source view to its field and throws
 * if a view is missing or of the wrong class. unbind nulls all those fields and then the holder
 * reference; after that, another unbind throws IllegalStateException.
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
import com.bramezo.ui.widget.FullView;

public class AdapterShaiWuZhiBoList$VHItem_ViewBinding<T extends AdapterShaiWuZhiBoList.VHItem> implements Unbinder {
  /**
   * Null only after unbind; the check in unbind depends on this.
   */
  protected T target;

  @UiThread
  public AdapterShaiWuZhiBoList$VHItem_ViewBinding(T target, View source) {
    this.target = target;

    // The view must be a FullView and not just any ImageView, or the typed lookup fails.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", FullView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'typeText'", TextView.class);
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'authorImage'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.authorSummary = Utils.findRequiredViewAsType(source, R.id.author_summary, "field 'authorSummary'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    target.zhiboGuankanCount = Utils.findRequiredViewAsType(source, R.id.zhibo_guankan_count, "field 'zhiboGuankanCount'", TextView.class);
    target.yinpinImage = Utils.findRequiredViewAsType(source, R.id.yinpin_image, "field 'yinpinImage'", ImageView.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the holder keeps no view references, and reading its fields gives null.
    target.coverImage = null;
    target.typeText = null;
    target.authorImage = null;
    target.authorName = null;
    target.authorSummary = null;
    target.timeText = null;
    target.timeLayout = null;
    target.zhiboGuankanCount = null;
    target.yinpinImage = null;
    target.summaryText = null;
    target.contentLayout = null;

    // Clearing target last is what lets a second unbind be detected.
    this.target = null;
  }
}
