/*
 * Connects an ActXiangGuanCheck instance to its layout through ButterKnife. bind looks up nine
 * required views by resource ID in the source, casts each to its field's type and stores it on the
 * target. It then routes clicks on the back button, share button and article info layout to the
 * target's single onClick. unbind later clears those nine fields so the activity stops holding the
 * views, while the click listeners stay on the views themselves.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActXiangGuanCheck$$ViewBinder<T extends ActXiangGuanCheck> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description when its ID is absent from the
   * source, so a layout missing any of these views cannot be bound at all.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.goods_name_text, "field 'goodsNameText'");
    target.goodsNameText = finder.castView(view, R.id.goods_name_text, "field 'goodsNameText'");
    view = finder.findRequiredView(source, R.id.summary_text, "field 'summaryText'");
    target.summaryText = finder.castView(view, R.id.summary_text, "field 'summaryText'");
    view = finder.findRequiredView(source, R.id.author_image, "field 'authorImage'");
    target.authorImage = finder.castView(view, R.id.author_image, "field 'authorImage'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.zan_count_text, "field 'zanCountText'");
    target.zanCountText = finder.castView(view, R.id.zan_count_text, "field 'zanCountText'");
    view = finder.findRequiredView(source, R.id.pinglun_count_text, "field 'pinglunCountText'");
    target.pinglunCountText = finder.castView(view, R.id.pinglun_count_text, "field 'pinglunCountText'");
    view = finder.findRequiredView(source, R.id.bottom_info_layout, "field 'bottomInfoLayout'");
    target.bottomInfoLayout = finder.castView(view, R.id.bottom_info_layout, "field 'bottomInfoLayout'");
    // All three click targets share one onClick, which tells them apart by view ID.
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the first, so a quick double tap on back or share runs once.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.artice_info_layout, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must only run after bind; after it, any access to these fields on the activity sees null.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.titleLayout = null;
    target.goodsNameText = null;
    target.summaryText = null;
    target.authorImage = null;
    target.authorName = null;
    target.zanCountText = null;
    target.pinglunCountText = null;
    target.bottomInfoLayout = null;
  }
}
