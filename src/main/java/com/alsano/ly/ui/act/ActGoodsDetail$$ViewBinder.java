/*
 * Wires the views of an ActGoodsDetail to its annotated fields and click handler. bind looks each
 * view up by resource id in the source, stores it in the matching target field, and gives
 * clickable views a debounced listener that forwards to the one target.onClick(View). unbind nulls
 * the same fields again. bind must run before any bound field is read, and unbind clears only
 * fields, not listeners.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActGoodsDetail$$ViewBinder<T extends ActGoodsDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is ButterKnife's strict lookup: if an id is absent from the source it throws.
   * The quoted description, such as "field 'backBtn' and method 'onClick'", becomes part of that
   * error message. castView converts the found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is kept in the local view so that one search serves both the field assignment and
    // the listener attachment below.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener in this method calls the same target method. The activity tells buttons
          // apart by v.getId(), so a new button needs a matching case there.
          target.onClick(
            p0
          );
        }
      });
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.starView = finder.castView(finder.findRequiredView(source, R.id.star_view, "field 'starView'"), R.id.star_view, "field 'starView'");
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.homeTitleLine = finder.castView(finder.findRequiredView(source, R.id.home_title_line, "field 'homeTitleLine'"), R.id.home_title_line, "field 'homeTitleLine'");
    target.timeText = finder.castView(finder.findRequiredView(source, R.id.time_text, "field 'timeText'"), R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.have_btn, "field 'haveBtn' and method 'onClick'");
    target.haveBtn = finder.castView(view, R.id.have_btn, "field 'haveBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    target.desireList = finder.castView(finder.findRequiredView(source, R.id.desire_list, "field 'desireList'"), R.id.desire_list, "field 'desireList'");
    target.wantCount = finder.castView(finder.findRequiredView(source, R.id.want_count, "field 'wantCount'"), R.id.want_count, "field 'wantCount'");
    target.buyInfoLayout = finder.castView(finder.findRequiredView(source, R.id.buy_info_layout, "field 'buyInfoLayout'"), R.id.buy_info_layout, "field 'buyInfoLayout'");
    view = finder.findRequiredView(source, R.id.experience_text, "field 'experienceText' and method 'onClick'");
    target.experienceText = finder.castView(view, R.id.experience_text, "field 'experienceText'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.xiangguan_text, "field 'xiangguanText' and method 'onClick'");
    target.xiangguanText = finder.castView(view, R.id.xiangguan_text, "field 'xiangguanText'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    // barLine is a plain View field, so the found view is assigned directly with no castView.
    target.barLine = finder.findRequiredView(source, R.id.bar_line, "field 'barLine'");
    target.goodsDetailViewpager = finder.castView(finder.findRequiredView(source, R.id.goods_detail_viewpager, "field 'goodsDetailViewpager'"), R.id.goods_detail_viewpager, "field 'goodsDetailViewpager'");
    target.goodsDetailViewpagerLayout = finder.castView(finder.findRequiredView(source, R.id.goods_detail_viewpager_layout, "field 'goodsDetailViewpagerLayout'"), R.id.goods_detail_viewpager_layout, "field 'goodsDetailViewpagerLayout'");
    target.goodsName = finder.castView(finder.findRequiredView(source, R.id.goods_name, "field 'goodsName'"), R.id.goods_name, "field 'goodsName'");
    target.priceText = finder.castView(finder.findRequiredView(source, R.id.price_text, "field 'priceText'"), R.id.price_text, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.want_btn, "field 'wantBtn' and method 'onClick'");
    target.wantBtn = finder.castView(view, R.id.want_btn, "field 'wantBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    // buy_btn and share_image are bound only for clicks and have no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.buy_btn, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share_image, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * Clears each field set in bind so the target no longer holds the views; listeners stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.starView = null;
    target.titleText = null;
    target.homeTitleLine = null;
    target.timeText = null;
    target.haveBtn = null;
    target.desireList = null;
    target.wantCount = null;
    target.buyInfoLayout = null;
    target.experienceText = null;
    target.xiangguanText = null;
    target.barLine = null;
    target.goodsDetailViewpager = null;
    target.goodsDetailViewpagerLayout = null;
    target.goodsName = null;
    target.priceText = null;
    target.wantBtn = null;
  }
}
