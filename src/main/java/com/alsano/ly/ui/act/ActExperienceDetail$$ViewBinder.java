/*
 * Wires the detail screen's layout into an ActExperienceDetail instance. bind looks up each view
 * by id, stores 25 of them in the activity's package-visible fields and attaches click handlers to
 * 19 ids; unbind clears those fields again. Every lookup goes through findRequiredView, so a
 * layout that lacks any of these ids fails during bind instead of leaving a null field behind.
 * Every handler forwards the clicked view to target.clickViews, which tells the views apart by id,
 * so a new clickable view needs both a listener here and a case there.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.ly.ui.widget.StarView;
import com.alsano.mrht.R;

/**
 * The type parameter T extends ActExperienceDetail so bind and unbind can write the target's
 * fields directly, which means those fields must stay non-private.
 */
public class ActExperienceDetail$$ViewBinder<T extends ActExperienceDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in layout order, reusing one local, against source, which in this program is
   * the activity itself through ButterKnife.bind(this) in onCreate. Fields are assigned one at a
   * time, so a missing id throws part-way through and leaves the fields before it already set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the exception message when the id is absent or the
    // view has the wrong type. castView casts to the declared field type, so heartView, for
    // example, must be a StarView.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.heart_view, "field 'heartView'");
    target.heartView = finder.castView(view, R.id.heart_view, "field 'heartView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.entrys_layout, "field 'entrysLayout'");
    target.entrysLayout = finder.castView(view, R.id.entrys_layout, "field 'entrysLayout'");
    view = finder.findRequiredView(source, R.id.entrys_content_layout, "field 'entrysContentLayout'");
    target.entrysContentLayout = finder.castView(view, R.id.entrys_content_layout, "field 'entrysContentLayout'");
    view = finder.findRequiredView(source, R.id.author_image, "field 'authorImage'");
    target.authorImage = finder.castView(view, R.id.author_image, "field 'authorImage'");
    view = finder.findRequiredView(source, R.id.caozuo_text_1, "field 'caozuoText1'");
    target.caozuoText1 = finder.castView(view, R.id.caozuo_text_1, "field 'caozuoText1'");
    // For a view that is both a field and a click target, the cast happens before
    // setOnClickListener on the same lookup. A failed cast therefore stops bind before that view
    // gets a listener.
    view = finder.findRequiredView(source, R.id.wenzhang_caozuo_1_layout, "field 'wenzhangCaozuo1Layout' and method 'clickViews'");
    target.wenzhangCaozuo1Layout = finder.castView(view, R.id.wenzhang_caozuo_1_layout, "field 'wenzhangCaozuo1Layout'");
    // Clicks that arrive before the main thread re-enables the shared debounce flag are ignored,
    // so a rapid double tap reaches clickViews only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.caozuo_text_3, "field 'caozuoText3'");
    target.caozuoText3 = finder.castView(view, R.id.caozuo_text_3, "field 'caozuoText3'");
    view = finder.findRequiredView(source, R.id.tuijian_goods_list, "field 'tuijianGoodsList'");
    target.tuijianGoodsList = finder.castView(view, R.id.tuijian_goods_list, "field 'tuijianGoodsList'");
    view = finder.findRequiredView(source, R.id.goods_list_layout, "field 'goodsListLayout'");
    target.goodsListLayout = finder.castView(view, R.id.goods_list_layout, "field 'goodsListLayout'");
    view = finder.findRequiredView(source, R.id.pinglun_count_text, "field 'pinglunCountText'");
    target.pinglunCountText = finder.castView(view, R.id.pinglun_count_text, "field 'pinglunCountText'");
    view = finder.findRequiredView(source, R.id.pinglun_list, "field 'pinglunList'");
    target.pinglunList = finder.castView(view, R.id.pinglun_list, "field 'pinglunList'");
    view = finder.findRequiredView(source, R.id.more_pinglun_line, "field 'morePinglunLine'");
    // morePinglunLine is declared as a plain View, so it is stored without castView.
    target.morePinglunLine = view;
    view = finder.findRequiredView(source, R.id.more_pinglun, "field 'morePinglun' and method 'clickViews'");
    target.morePinglun = finder.castView(view, R.id.more_pinglun, "field 'morePinglun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pinglun_list_layout, "field 'pinglunListLayout'");
    target.pinglunListLayout = finder.castView(view, R.id.pinglun_list_layout, "field 'pinglunListLayout'");
    view = finder.findRequiredView(source, R.id.want_pinglun, "field 'wantPinglun' and method 'clickViews'");
    target.wantPinglun = finder.castView(view, R.id.want_pinglun, "field 'wantPinglun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
    target.pinglunKongLayout = finder.castView(view, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // While inputText is not focusable (logged out, see onResume), a tap here is routed to
    // clickViews, whose input_text case sends the user to login.
    view = finder.findRequiredView(source, R.id.input_text, "field 'inputText' and method 'clickViews'");
    target.inputText = finder.castView(view, R.id.input_text, "field 'inputText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'clickViews'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.input_layout, "field 'inputLayout'");
    // clickViews has no case for caozhuo_share_layout, so its clicks reach the default branch and
    // do nothing there.
    view = finder.findRequiredView(source, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout' and method 'clickViews'");
    target.caozhuoShareLayout = finder.castView(view, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.zan_count_text, "field 'zanCountText'");
    target.zanCountText = finder.castView(view, R.id.zan_count_text, "field 'zanCountText'");
    // From here on the views are only click targets. They are not stored in any field, so unbind
    // has nothing to reset for them, and their listeners stay attached.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_weixin, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_pyq, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_kongjian, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_weibo, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wenzhang_caozuo_2_layout, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wenzhang_caozuo_3_layout, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.zan_layout, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_layout, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pinglun_layout, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tousu_btn, "method 'clickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViews(clickedView);
      }
    });
  }

  /**
   * Nulls exactly the 25 fields that bind assigned, so the activity stops referencing its views.
   * Listeners set in bind are not removed, and any of these fields read after this point is null.
   */
  @Override
  public void unbind(T target) {
    target.titleText = null;
    target.authorName = null;
    target.heartView = null;
    target.timeText = null;
    target.entrysLayout = null;
    target.entrysContentLayout = null;
    target.authorImage = null;
    target.caozuoText1 = null;
    target.wenzhangCaozuo1Layout = null;
    target.caozuoText3 = null;
    target.tuijianGoodsList = null;
    target.goodsListLayout = null;
    target.pinglunCountText = null;
    target.pinglunList = null;
    target.morePinglunLine = null;
    target.morePinglun = null;
    target.pinglunListLayout = null;
    target.wantPinglun = null;
    target.pinglunKongLayout = null;
    target.scrollView = null;
    target.inputText = null;
    target.sendBtn = null;
    target.inputLayout = null;
    target.caozhuoShareLayout = null;
    target.zanCountText = null;
  }
}
