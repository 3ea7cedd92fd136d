/*
 * Connects the views of ActVideoImageDetail's layout to the activity and routes clicks to it. bind
 * looks up each view by resource id, casts it to the declared field type and stores it on the
 * target. For clickable ids it also installs a listener that forwards the click to
 * target.clickViews, which tells sources apart by view id. Lookups use findRequiredView, so a
 * layout missing any listed id fails at bind time with the quoted field or method description, not
 * later with a null field. unbind clears only the fields bind assigned. The activity calls
 * ButterKnife.bind after setContentView, and that runs bind before any field is read.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

/**
 * T is bounded by the activity type, so the target's package-visible fields and its clickViews
 * method are reachable here without casts.
 */
public class ActVideoImageDetail$$ViewBinder<T extends ActVideoImageDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Scratch reference reused by every lookup; each pair of lines overwrites it with the next
        // found view before casting.
        View view;
        // The third argument only feeds the message thrown when the id is absent from source; a
        // successful lookup ignores it.
        view = (View) finder.findRequiredView(source, R.id.zan_count_text, "field 'zanCountText'");
        target.zanCountText = (TextView) finder.castView(view, R.id.zan_count_text, "field 'zanCountText'");
        view = (View) finder.findRequiredView(source, R.id.author_image, "field 'authorImage'");
        target.authorImage = (ImageView) finder.castView(view, R.id.author_image, "field 'authorImage'");
        view = (View) finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
        target.authorName = (TextView) finder.castView(view, R.id.author_name, "field 'authorName'");
        // A view that is both a field and a click target is found once, cast into the field, and
        // then given a listener on that same view object.
        view = (View) finder.findRequiredView(source, R.id.guanzhuta_btn, "field 'guanzhutaBtn' and method 'clickViews'");
        target.guanzhutaBtn = (ImageView) finder.castView(view, R.id.guanzhuta_btn, "field 'guanzhutaBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this method calls the same clickViews, so the target can
                // distinguish sources only through v.getId().
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
        view = (View) finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
        target.timeText = (TextView) finder.castView(view, R.id.time_text, "field 'timeText'");
        view = (View) finder.findRequiredView(source, R.id.entrys_layout, "field 'entrysLayout'");
        target.entrysLayout = (LinearLayout) finder.castView(view, R.id.entrys_layout, "field 'entrysLayout'");
        view = (View) finder.findRequiredView(source, R.id.tuijian_count, "field 'tuijianCount'");
        target.tuijianCount = (TextView) finder.castView(view, R.id.tuijian_count, "field 'tuijianCount'");
        // Cast to GridView because showEntrys later sets an adapter, column layout and item
        // listener on it.
        view = (View) finder.findRequiredView(source, R.id.goods_grid, "field 'goodsGrid'");
        target.goodsGrid = (GridView) finder.castView(view, R.id.goods_grid, "field 'goodsGrid'");
        view = (View) finder.findRequiredView(source, R.id.pinglun_count_text, "field 'pinglunCountText'");
        target.pinglunCountText = (TextView) finder.castView(view, R.id.pinglun_count_text, "field 'pinglunCountText'");
        view = (View) finder.findRequiredView(source, R.id.pinglun_list, "field 'pinglunList'");
        target.pinglunList = (LinearLayout) finder.castView(view, R.id.pinglun_list, "field 'pinglunList'");
        view = (View) finder.findRequiredView(source, R.id.more_pinglun_line, "field 'morePinglunLine'");
        // The field is declared as a plain View, so no castView step is needed for it.
        target.morePinglunLine = view;
        view = (View) finder.findRequiredView(source, R.id.more_pinglun, "field 'morePinglun' and method 'clickViews'");
        target.morePinglun = (ImageView) finder.castView(view, R.id.more_pinglun, "field 'morePinglun'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pinglun_list_layout, "field 'pinglunListLayout'");
        target.pinglunListLayout = (LinearLayout) finder.castView(view, R.id.pinglun_list_layout, "field 'pinglunListLayout'");
        view = (View) finder.findRequiredView(source, R.id.want_pinglun, "field 'wantPinglun' and method 'clickViews'");
        target.wantPinglun = (ImageView) finder.castView(view, R.id.want_pinglun, "field 'wantPinglun'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
        target.pinglunKongLayout = (LinearLayout) finder.castView(view, R.id.pinglun_kong_layout, "field 'pinglunKongLayout'");
        view = (View) finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
        target.inputLayout = (LinearLayout) finder.castView(view, R.id.input_layout, "field 'inputLayout'");
        view = (View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = (RelativeLayout) finder.castView(view, R.id.root_layout, "field 'rootLayout'");
        view = (View) finder.findRequiredView(source, R.id.goods_list_layout, "field 'goodsListLayout'");
        target.goodsListLayout = (LinearLayout) finder.castView(view, R.id.goods_list_layout, "field 'goodsListLayout'");
        view = (View) finder.findRequiredView(source, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout'");
        target.caozhuoShareLayout = (LinearLayout) finder.castView(view, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout'");
        view = (View) finder.findRequiredView(source, R.id.caozuo_text_1, "field 'caozuoText1'");
        target.caozuoText1 = (TextView) finder.castView(view, R.id.caozuo_text_1, "field 'caozuoText1'");
        view = (View) finder.findRequiredView(source, R.id.caozuo_text_3, "field 'caozuoText3'");
        target.caozuoText3 = (TextView) finder.castView(view, R.id.caozuo_text_3, "field 'caozuoText3'");
        // zanLayout is clickable and is also marked selected by updateTrace; it and
        // wenzhang_caozuo_1_layout both lead to the same agree branch in clickViews.
        view = (View) finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout' and method 'clickViews'");
        target.zanLayout = (LinearLayout) finder.castView(view, R.id.zan_layout, "field 'zanLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.entrys_content_layout, "field 'entrysContentLayout'");
        target.entrysContentLayout = (LinearLayout) finder.castView(view, R.id.entrys_content_layout, "field 'entrysContentLayout'");
        // The EditText also gets a click listener; clickViews uses it to send a logged-out user to
        // login when the input is tapped.
        view = (View) finder.findRequiredView(source, R.id.input_text, "field 'inputText' and method 'clickViews'");
        target.inputText = (EditText) finder.castView(view, R.id.input_text, "field 'inputText'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // Bound both as a field, which updateTrace marks selected together with zanLayout, and as
        // a click target.
        view = (View) finder.findRequiredView(source, R.id.wenzhang_caozuo_1_layout, "field 'wenzhangCaozuo1Layout' and method 'clickViews'");
        target.wenzhangCaozuo1Layout = (LinearLayout) finder.castView(view, R.id.wenzhang_caozuo_1_layout, "");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // Last field lookup; the lookups after it only attach listeners and keep no reference on
        // the target.
        view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        // Ids bound only for clicks have no field, so unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.back_btn, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // share_btn leads to the full share dialog built with the report option on, unlike the
        // five direct share ids below.
        view = (View) finder.findRequiredView(source, R.id.share_btn, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // Each of the five share ids gets its own listener; clickViews maps each one to a
        // different share call on a freshly built dialog.
        view = (View) finder.findRequiredView(source, R.id.share_qq, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_weixin, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_pyq, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_kongjian, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_weibo, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // Click-only target; clickViews opens the publish screen from it for a logged-in user.
        view = (View) finder.findRequiredView(source, R.id.wenzhang_caozuo_2_layout, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.wenzhang_caozuo_3_layout, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // share_layout and share_btn reach the same clickViews branch that opens the full share
        // dialog.
        view = (View) finder.findRequiredView(source, R.id.share_layout, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // pinglun_layout shares the want_pinglun branch in clickViews, which opens the input for a
        // new top-level comment.
        view = (View) finder.findRequiredView(source, R.id.pinglun_layout, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // send_btn makes clickViews read inputText, which is bound earlier in this method, so the
        // field is set before any click can arrive.
        view = (View) finder.findRequiredView(source, R.id.send_btn, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
        // Final click target; after this, every field and listener of the target is in place.
        view = (View) finder.findRequiredView(source, R.id.tousu_btn, "method 'clickViews'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickViews(v);
            }
        });
    }

    /**
     * Reverses the field assignments made in bind so the target no longer holds these views; click
     * listeners and click-only views are not touched.
     */
    @Override
    public void unbind(T target) {
        // Cleared in the same order bind assigned them; any field added to bind needs a matching
        // null here.
        target.zanCountText = null;
        target.authorImage = null;
        target.authorName = null;
        target.guanzhutaBtn = null;
        target.titleText = null;
        target.timeText = null;
        target.entrysLayout = null;
        target.tuijianCount = null;
        target.goodsGrid = null;
        target.pinglunCountText = null;
        target.pinglunList = null;
        target.morePinglunLine = null;
        target.morePinglun = null;
        target.pinglunListLayout = null;
        target.wantPinglun = null;
        target.pinglunKongLayout = null;
        target.inputLayout = null;
        target.rootLayout = null;
        target.goodsListLayout = null;
        target.caozhuoShareLayout = null;
        target.caozuoText1 = null;
        target.caozuoText3 = null;
        target.zanLayout = null;
        target.entrysContentLayout = null;
        target.inputText = null;
        target.wenzhangCaozuo1Layout = null;
        // After this, code in the target that reads a bound field sees null.
        target.scrollView = null;
    }
}
