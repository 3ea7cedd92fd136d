/*
 * Binds the views of an ActProduceDetail to its fields and click handler. For each resource ID,
 * bind looks up the view in source, casts it to the field's declared type and stores it on target.
 * Clickable views also get a DebouncingOnClickListener that forwards to target.clickViews. unbind
 * later nulls the same fields so the target stops holding the views. Every lookup is required, so
 * bind only works after the target's layout containing all these IDs has been set. If one is
 * absent, ButterKnife fails the lookup and puts the given description in its error.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActProduceDetail$$ViewBinder<T extends ActProduceDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched; when the activity calls
   * ButterKnife.bind(this), that is the activity itself. Fields are assigned in declaration order,
   * one per lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached right after its own lookup,
    // before the local is overwritten by the next one.
    View view;
    // The description string is only used to name the field in the error message when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.produce_image_viewpager, "field 'produceImageViewpager'");
    target.produceImageViewpager = finder.castView(view, R.id.produce_image_viewpager, "field 'produceImageViewpager'");
    view = finder.findRequiredView(source, R.id.pic_selinfo_layout, "field 'picSelinfoLayout'");
    target.picSelinfoLayout = finder.castView(view, R.id.pic_selinfo_layout, "field 'picSelinfoLayout'");
    view = finder.findRequiredView(source, R.id.author_image, "field 'authorImage'");
    target.authorImage = finder.castView(view, R.id.author_image, "field 'authorImage'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    // A single lookup serves both the field assignment and the click wiring, which is why the
    // description names the field and clickViews together.
    view = finder.findRequiredView(source, R.id.guanzhuta_btn, "field 'guanzhutaBtn' and method 'clickViews'");
    target.guanzhutaBtn = finder.castView(view, R.id.guanzhuta_btn, "field 'guanzhutaBtn'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the first one. This prevents a double tap from firing clickViews twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // All listeners call the same method with the clicked view. clickViews tells them apart
          // with v.getId().
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.dsc_text, "field 'dscText'");
    target.dscText = finder.castView(view, R.id.dsc_text, "field 'dscText'");
    view = finder.findRequiredView(source, R.id.produce_list, "field 'produceList'");
    target.produceList = finder.castView(view, R.id.produce_list, "field 'produceList'");
    view = finder.findRequiredView(source, R.id.pinglun_count_text, "field 'pinglunCountText'");
    target.pinglunCountText = finder.castView(view, R.id.pinglun_count_text, "field 'pinglunCountText'");
    view = finder.findRequiredView(source, R.id.pinglun_list, "field 'pinglunList'");
    target.pinglunList = finder.castView(view, R.id.pinglun_list, "field 'pinglunList'");
    view = finder.findRequiredView(source, R.id.more_pinglun_line, "field 'morePinglunLine'");
    // morePinglunLine is declared as a plain View, so it is assigned without a cast.
    target.morePinglunLine = view;
    view = finder.findRequiredView(source, R.id.more_pinglun, "field 'morePinglun' and method 'clickViews'");
    target.morePinglun = finder.castView(view, R.id.more_pinglun, "field 'morePinglun'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pinglun_list_layout, "field 'pinglunListLayout'");
    target.pinglunListLayout = finder.castView(view, R.id.pinglun_list_layout, "field 'pinglunListLayout'");
    view = finder.findRequiredView(source, R.id.want_pinglun, "field 'wantPinglun' and method 'clickViews'");
    target.wantPinglun = finder.castView(view, R.id.want_pinglun, "field 'wantPinglun'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
    target.pinglunKongLayout = finder.castView(view, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
    view = finder.findRequiredView(source, R.id.zan_count_text, "field 'zanCountText'");
    target.zanCountText = finder.castView(view, R.id.zan_count_text, "field 'zanCountText'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout' and method 'clickViews'");
    target.zanLayout = finder.castView(view, R.id.zan_layout, "field 'zanLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'clickViews'");
    target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pinglun_layout, "field 'pinglunLayout' and method 'clickViews'");
    target.pinglunLayout = finder.castView(view, R.id.pinglun_layout, "field 'pinglunLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    // The text input is both bound and clickable; clickViews uses the click to send logged-out
    // users to login.
    view = finder.findRequiredView(source, R.id.input_text, "field 'inputText' and method 'clickViews'");
    target.inputText = finder.castView(view, R.id.input_text, "field 'inputText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'clickViews'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.input_layout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout'");
    target.caozhuoShareLayout = finder.castView(view, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout'");
    view = finder.findRequiredView(source, R.id.caozuo_text_1, "field 'caozuoText1'");
    target.caozuoText1 = finder.castView(view, R.id.caozuo_text_1, "field 'caozuoText1'");
    view = finder.findRequiredView(source, R.id.wenzhang_caozuo_1_layout, "field 'wenzhangCaozuo1Layout' and method 'clickViews'");
    target.wenzhangCaozuo1Layout = finder.castView(view, R.id.wenzhang_caozuo_1_layout, "");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    // From here on the IDs have no field on the target. They are looked up only to attach the
    // click listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.share_weixin, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.share_pyq, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.share_kongjian, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.share_weibo, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    view = finder.findRequiredView(source, R.id.wenzhang_caozuo_2_layout, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
    // The last wired view; the listener order has no effect, since each view gets its own
    // listener.
    view = finder.findRequiredView(source, R.id.tousu_btn, "method 'clickViews'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickViews(v);
        }
      });
  }

  /**
   * unbind clears exactly the fields that bind assigned. Listeners stay on the views themselves,
   * which still refer to target until the views are released.
   */
  @Override public void unbind(T target) {
    target.produceImageViewpager = null;
    target.picSelinfoLayout = null;
    target.authorImage = null;
    target.authorName = null;
    target.guanzhutaBtn = null;
    target.dscText = null;
    target.produceList = null;
    target.pinglunCountText = null;
    target.pinglunList = null;
    target.morePinglunLine = null;
    target.morePinglun = null;
    target.pinglunListLayout = null;
    target.wantPinglun = null;
    target.pinglunKongLayout = null;
    target.zanCountText = null;
    target.zanLayout = null;
    target.shareLayout = null;
    target.pinglunLayout = null;
    target.inputText = null;
    target.sendBtn = null;
    target.inputLayout = null;
    target.timeText = null;
    target.scrollView = null;
    target.caozhuoShareLayout = null;
    target.caozuoText1 = null;
    // The final field cleared; any field added to bind needs a matching line here or the target
    // keeps a reference to its view.
    target.wenzhangCaozuo1Layout = null;
  }
}
