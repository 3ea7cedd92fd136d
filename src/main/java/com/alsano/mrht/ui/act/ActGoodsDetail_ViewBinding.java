/*
 * Connects ActGoodsDetail to its layout. The constructor fills 29 view fields on the target and
 * attaches a debouncing click listener to 13 views, each forwarding to the target's single
 * onClick, which must tell them apart by id. Five of the clickable views also fill a target field;
 * the other eight are held only in this binding. Every private view field exists so unbind can
 * remove that view's listener after the target's fields are nulled. Lookups throw when an id is
 * missing or has the wrong type, so the layout must contain every id, and unbind may run only
 * once.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.bramezo.ui.widget.scale.ScaleImageView;

public class ActGoodsDetail_ViewBinding<T extends ActGoodsDetail> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to reject a second call.
   */
  protected T target;

  /**
   * Each of the thirteen private view fields holds one clickable view. It is set in the
   * constructor and cleared in unbind after its listener is removed.
   */
  private View shopCartBtnView;

  private View addCartBtnView;

  private View buyBtnView;

  private View zhaoKefuBtnView;

  private View alreadyHaveBtnView;

  private View likeBtnView;

  private View pinpaiInfoLayoutView;

  private View youhuiquanInfoLayoutView;

  private View articleExpandBtnView;

  /**
   * Like shareBtnView, askPersonBtnView, expandBtnView, shopCartBtnView, addCartBtnView,
   * buyBtnView and zhaoKefuBtnView, this is the only reference kept to a view that has a listener
   * but no target field.
   */
  private View backBtnView;

  private View shareBtnView;

  private View askPersonBtnView;

  private View expandBtnView;

  @UiThread
  public ActGoodsDetail_ViewBinding(final T target, View source) {
    this.target = target;

    // Plain fields use findRequiredViewAsType, which finds and casts in one call. The quoted text
    // names the field in the exception if either step fails.
    target.imagesViewpager = Utils.findRequiredViewAsType(source, R.id.images_viewpager, "field 'imagesViewpager'", ViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.homeTitleLine = Utils.findRequiredViewAsType(source, R.id.home_title_line, "field 'homeTitleLine'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.loadingImg = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'loadingImg'", ImageView.class);
    target.imageInfoText = Utils.findRequiredViewAsType(source, R.id.image_info_text, "field 'imageInfoText'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, cast into the target field,
    // and kept privately for unbind, so all three uses refer to the same object.
    view = Utils.findRequiredView(source, R.id.already_have_btn, "field 'alreadyHaveBtn' and method 'onClick'");
    target.alreadyHaveBtn = Utils.castView(view, R.id.already_have_btn, "field 'alreadyHaveBtn'", ImageView.class);
    alreadyHaveBtnView = view;
    // The listener captures the constructor's final target parameter, not this.target. Removing it
    // in unbind is what stops clicks from reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_btn, "field 'likeBtn' and method 'onClick'");
    target.likeBtn = Utils.castView(view, R.id.like_btn, "field 'likeBtn'", ImageView.class);
    likeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No lookup depends on an earlier one, so reordering these calls changes only which missing id
    // is reported first.
    target.desireList = Utils.findRequiredViewAsType(source, R.id.desire_list, "field 'desireList'", HorizontalListView.class);
    target.haveCount = Utils.findRequiredViewAsType(source, R.id.have_count, "field 'haveCount'", TextView.class);
    target.shengyuNum = Utils.findRequiredViewAsType(source, R.id.shengyu_num, "field 'shengyuNum'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.preferPrice = Utils.findRequiredViewAsType(source, R.id.prefer_price, "field 'preferPrice'", TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'marketPrice'", TextView.class);
    target.bottomInfoLayout = Utils.findRequiredViewAsType(source, R.id.bottom_info_layout, "field 'bottomInfoLayout'", LinearLayout.class);
    target.goodsInfoLayout = Utils.findRequiredViewAsType(source, R.id.goods_info_layout, "field 'goodsInfoLayout'", LinearLayout.class);
    target.pinpaiImage = Utils.findRequiredViewAsType(source, R.id.pinpai_image, "field 'pinpaiImage'", ScaleImageView.class);
    target.pinpaiSummary = Utils.findRequiredViewAsType(source, R.id.pinpai_summary, "field 'pinpaiSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pinpai_info_layout, "field 'pinpaiInfoLayout' and method 'onClick'");
    target.pinpaiInfoLayout = Utils.castView(view, R.id.pinpai_info_layout, "field 'pinpaiInfoLayout'", LinearLayout.class);
    pinpaiInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.manjianInfoLayout = Utils.findRequiredViewAsType(source, R.id.manjian_info_layout, "field 'manjianInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.youhuiquan_info_layout, "field 'youhuiquanInfoLayout' and method 'onClick'");
    target.youhuiquanInfoLayout = Utils.castView(view, R.id.youhuiquan_info_layout, "field 'youhuiquanInfoLayout'", LinearLayout.class);
    youhuiquanInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsDetailInfoLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_info_layout, "field 'goodsDetailInfoLayout'", LinearLayout.class);
    target.webParent = Utils.findRequiredViewAsType(source, R.id.web_parent, "field 'webParent'", FrameLayout.class);
    target.pinglunInfoLayout = Utils.findRequiredViewAsType(source, R.id.pinglun_info_layout, "field 'pinglunInfoLayout'", LinearLayout.class);
    target.xianguanArticleLayout = Utils.findRequiredViewAsType(source, R.id.xianguan_article_layout, "field 'xianguanArticleLayout'", LinearLayout.class);
    target.xianguanGoodsLayout = Utils.findRequiredViewAsType(source, R.id.xianguan_goods_layout, "field 'xianguanGoodsLayout'", LinearLayout.class);
    target.shopCartNum = Utils.findRequiredViewAsType(source, R.id.shop_cart_num, "field 'shopCartNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.article_expand_btn, "field 'articleExpandBtn' and method 'onClick'");
    target.articleExpandBtn = Utils.castView(view, R.id.article_expand_btn, "field 'articleExpandBtn'", ImageView.class);
    articleExpandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on every view is click-only. findRequiredView checks only that the id exists and
    // does no cast, since nothing is stored in a typed field.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ask_person_btn, "method 'onClick'");
    askPersonBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.expand_btn, "method 'onClick'");
    expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_cart_btn, "method 'onClick'");
    shopCartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_cart_btn, "method 'onClick'");
    addCartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_btn, "method 'onClick'");
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhao_kefu_btn, "method 'onClick'");
    zhaoKefuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; without it, the already-null listener fields below would
    // throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears every field the constructor filled, in the same set of 29, so the target holds no
    // view references after unbind.
    target.imagesViewpager = null;
    target.titleBar = null;
    target.homeTitleLine = null;
    target.titleText = null;
    target.loadingImg = null;
    target.imageInfoText = null;
    target.alreadyHaveBtn = null;
    target.likeBtn = null;
    target.desireList = null;
    target.haveCount = null;
    target.shengyuNum = null;
    target.timeText = null;
    target.goodsName = null;
    target.preferPrice = null;
    target.marketPrice = null;
    target.bottomInfoLayout = null;
    target.goodsInfoLayout = null;
    target.pinpaiImage = null;
    target.pinpaiSummary = null;
    target.pinpaiInfoLayout = null;
    target.manjianInfoLayout = null;
    target.youhuiquanInfoLayout = null;
    target.goodsDetailInfoLayout = null;
    target.webParent = null;
    target.pinglunInfoLayout = null;
    target.xianguanArticleLayout = null;
    target.xianguanGoodsLayout = null;
    target.shopCartNum = null;
    target.articleExpandBtn = null;

    // Each listener is removed before its field is cleared, since the field is this binding's only
    // way to reach the view. Removing the listener also drops the listener's link to the target.
    alreadyHaveBtnView.setOnClickListener(null);
    alreadyHaveBtnView = null;
    likeBtnView.setOnClickListener(null);
    likeBtnView = null;
    pinpaiInfoLayoutView.setOnClickListener(null);
    pinpaiInfoLayoutView = null;
    youhuiquanInfoLayoutView.setOnClickListener(null);
    youhuiquanInfoLayoutView = null;
    articleExpandBtnView.setOnClickListener(null);
    articleExpandBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    askPersonBtnView.setOnClickListener(null);
    askPersonBtnView = null;
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
    shopCartBtnView.setOnClickListener(null);
    shopCartBtnView = null;
    addCartBtnView.setOnClickListener(null);
    addCartBtnView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    zhaoKefuBtnView.setOnClickListener(null);
    zhaoKefuBtnView = null;

    // Clearing target last marks the binding as used, so any later unbind call throws at the
    // guard.
    this.target = null;
  }
}
