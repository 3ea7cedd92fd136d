/*
 * Connects ActSplash's ten @Bind fields to their views. bind looks up each id in source through
 * finder and casts the view to the field's type, and unbind sets the same fields back to null.
 * ActSplash triggers bind through ButterKnife.bind in onCreate and unbind through
 * ButterKnife.unbind in finish, so the fields hold views only between those calls.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class ActSplash$$ViewBinder<T extends ActSplash> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of calls first finds the view, then casts
    // and stores it.
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.splash_loading, "field 'splashLoading'");
    target.splashLoading = finder.castView(view, R.id.splash_loading, "field 'splashLoading'");
    view = finder.findRequiredView(source, R.id.yueqiu_img, "field 'yueqiuImg'");
    target.yueqiuImg = finder.castView(view, R.id.yueqiu_img, "field 'yueqiuImg'");
    view = finder.findRequiredView(source, R.id.xiaoren_img, "field 'xiaorenImg'");
    target.xiaorenImg = finder.castView(view, R.id.xiaoren_img, "field 'xiaorenImg'");
    view = finder.findRequiredView(source, R.id.yinying_img, "field 'yinyingImg'");
    target.yinyingImg = finder.castView(view, R.id.yinying_img, "field 'yinyingImg'");
    view = finder.findRequiredView(source, R.id.loge_text, "field 'logeText'");
    // Same lookup, but castView yields a LinearLayout here because logeText is declared with that
    // type.
    target.logeText = finder.castView(view, R.id.loge_text, "field 'logeText'");
    view = finder.findRequiredView(source, R.id.xingxing_1, "field 'xingxing1'");
    target.xingxing1 = finder.castView(view, R.id.xingxing_1, "field 'xingxing1'");
    view = finder.findRequiredView(source, R.id.xingxing_2, "field 'xingxing2'");
    target.xingxing2 = finder.castView(view, R.id.xingxing_2, "field 'xingxing2'");
    view = finder.findRequiredView(source, R.id.xingxing_3, "field 'xingxing3'");
    target.xingxing3 = finder.castView(view, R.id.xingxing_3, "field 'xingxing3'");
    view = finder.findRequiredView(source, R.id.xingxing_4, "field 'xingxing4'");
    target.xingxing4 = finder.castView(view, R.id.xingxing_4, "field 'xingxing4'");
    view = finder.findRequiredView(source, R.id.xingxing_5, "field 'xingxing5'");
    target.xingxing5 = finder.castView(view, R.id.xingxing_5, "field 'xingxing5'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to its views once it finishes.
    target.splashLoading = null;
    target.yueqiuImg = null;
    target.xiaorenImg = null;
    target.yinyingImg = null;
    target.logeText = null;
    target.xingxing1 = null;
    target.xingxing2 = null;
    target.xingxing3 = null;
    target.xingxing4 = null;
    target.xingxing5 = null;
  }
}
