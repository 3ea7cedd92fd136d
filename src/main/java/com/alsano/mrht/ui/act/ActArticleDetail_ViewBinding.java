/*
 * Wires the article-detail screen's views into a target activity and routes their clicks to it.
 * The constructor looks up each view by id inside source, checks it against the field's type and
 * stores it on the target. Nine clickable views also get a debouncing listener that forwards to
 * the target's single onClick, so that method must tell the views apart by id. This object keeps
 * its own references to those nine views so that unbind can detach their listeners, clear every
 * bound field on the target and then drop the target.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.SmallVideoView;

/**
 * T may be the activity or a subclass of it; target stays non-null from construction until unbind.
 */
public class ActArticleDetail_ViewBinding<T extends ActArticleDetail> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds a view that was given a click listener, including views with no
   * field on the target, because unbind needs them to remove the listeners.
   */
  private View viewMorePinglun;

  private View viewInputText;

  private View viewGoodsInfoLayout;

  private View viewReloadLayout;

  private View viewWantPinglun;

  private View viewTousuBtn;

  private View viewSendBtn;

  private View viewBackBtn;

  private View viewShareBtn;

  /**
   * Must run on the UI thread, and source must contain every listed id. A missing view, or one of
   * an incompatible class, makes the lookup throw, and the quoted description appears in the error
   * message.
   */
  @UiThread
  public ActArticleDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.spaceLayout = Utils.findRequiredView(source, R.id.space_layout, "field 'spaceLayout'");
    target.entrysLayout = Utils.findRequiredViewAsType(source, R.id.entrys_layout, "field 'entrysLayout'", LinearLayout.class);
    target.pinglunCountText = Utils.findRequiredViewAsType(source, R.id.pinglun_count_text, "field 'pinglunCountText'", TextView.class);
    target.pinglunList = Utils.findRequiredViewAsType(source, R.id.pinglun_list, "field 'pinglunList'", LinearLayout.class);
    target.morePinglunLine = Utils.findRequiredView(source, R.id.more_pinglun_line, "field 'morePinglunLine'");
    // The description names both the field and the method because this one view serves both; it is
    // only used if the lookup fails.
    view = Utils.findRequiredView(source, R.id.more_pinglun, "field 'morePinglun' and method 'onClick'");
    target.morePinglun = Utils.castView(view, R.id.more_pinglun, "field 'morePinglun'", ImageView.class);
    viewMorePinglun = view;
    // The listener reads the final target parameter rather than this.target, so it keeps calling
    // the activity until unbind detaches it. The debouncing base class drops further clicks until
    // the main thread runs the re-enable step posted by the accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pinglunListLayout = Utils.findRequiredViewAsType(source, R.id.pinglun_list_layout, "field 'pinglunListLayout'", LinearLayout.class);
    target.pinglunKongLayout = Utils.findRequiredViewAsType(source, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.input_text, "field 'inputText' and method 'onClick'");
    target.inputText = Utils.castView(view, R.id.input_text, "field 'inputText'", EditText.class);
    viewInputText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.allGoodsList = Utils.findRequiredViewAsType(source, R.id.all_goods_list, "field 'allGoodsList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.goods_info_layout, "field 'goodsInfoLayout' and method 'onClick'");
    target.goodsInfoLayout = Utils.castView(view, R.id.goods_info_layout, "field 'goodsInfoLayout'", LinearLayout.class);
    viewGoodsInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsListLayout = Utils.findRequiredViewAsType(source, R.id.goods_list_layout, "field 'goodsListLayout'", FrameLayout.class);
    target.loadingImg = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'loadingImg'", ImageView.class);
    target.tuijianArticleLayout = Utils.findRequiredViewAsType(source, R.id.tuijian_article_layout, "field 'tuijianArticleLayout'", LinearLayout.class);
    target.pinglunLayout = Utils.findRequiredViewAsType(source, R.id.pinglun_layout, "field 'pinglunLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reload_layout, "field 'reloadLyout' and method 'onClick'");
    target.reloadLyout = Utils.castView(view, R.id.reload_layout, "field 'reloadLyout'", FrameLayout.class);
    viewReloadLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.smallVideoView = Utils.findRequiredViewAsType(source, R.id.small_video, "field 'smallVideoView'", SmallVideoView.class);
    // Views bound only for clicks get no target field; the saved reference is the only handle kept
    // on them.
    view = Utils.findRequiredView(source, R.id.want_pinglun, "method 'onClick'");
    viewWantPinglun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tousu_btn, "method 'onClick'");
    viewTousuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    viewShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears everything the constructor set up, so the released views no longer call into the
   * activity; an override must call super, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here with IllegalStateException instead of dereferencing views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point, code on the target that reads these fields sees null.
    target.spaceLayout = null;
    target.entrysLayout = null;
    target.pinglunCountText = null;
    target.pinglunList = null;
    target.morePinglunLine = null;
    target.morePinglun = null;
    target.pinglunListLayout = null;
    target.pinglunKongLayout = null;
    target.scrollView = null;
    target.inputText = null;
    target.inputLayout = null;
    target.contentLayout = null;
    target.titleLayout = null;
    target.allGoodsList = null;
    target.goodsInfoLayout = null;
    target.goodsListLayout = null;
    target.loadingImg = null;
    target.tuijianArticleLayout = null;
    target.pinglunLayout = null;
    target.reloadLyout = null;
    target.smallVideoView = null;

    // Each saved view has its listener removed before its reference is dropped, because the
    // anonymous listeners still hold the target.
    viewMorePinglun.setOnClickListener(null);
    viewMorePinglun = null;
    viewInputText.setOnClickListener(null);
    viewInputText = null;
    viewGoodsInfoLayout.setOnClickListener(null);
    viewGoodsInfoLayout = null;
    viewReloadLayout.setOnClickListener(null);
    viewReloadLayout = null;
    viewWantPinglun.setOnClickListener(null);
    viewWantPinglun = null;
    viewTousuBtn.setOnClickListener(null);
    viewTousuBtn = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;

    // Done last; this is the value the guard above checks on the next call.
    this.target = null;
  }
}
