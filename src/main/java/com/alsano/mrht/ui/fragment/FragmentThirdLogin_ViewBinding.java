/*
 * Wires FragmentThirdLogin's view fields and its onClick handler to the views of an inflated
 * layout, and undoes that wiring in unbind. The constructor looks up each view by id in source and
 * stores it on the target. The Weibo, WeChat, QQ and protocol views get a listener that forwards
 * to target.onClick; the Taobao button and the protocol tip are bound as fields only. The four
 * clickable views are kept here so unbind can remove their listeners.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentThirdLogin_ViewBinding<T extends FragmentThirdLogin> implements Unbinder {
  protected T target;

  private View weiboButtonView;
  private View weixinButtonView;
  private View qqButtonView;
  private View protocolButtonView;

  /**
   * Every lookup is required: an id missing from source makes Utils fail with the quoted
   * description instead of leaving a field null.
   */
  @UiThread
  public FragmentThirdLogin_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userprotocolTip = Utils.findRequiredViewAsType(source, R.id.userprotocol_tip, "field 'userprotocolTip'", ScaleTextView.class);
    view = Utils.findRequiredView(source, R.id.login_weibo_btn, "field 'ivLoginWeiBo' and method 'onClick'");
    target.ivLoginWeiBo = Utils.castView(view, R.id.login_weibo_btn, "field 'ivLoginWeiBo'", ScaleImageView.class);
    weiboButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, and onClick then
    // applies its own fast-double-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin_btn, "field 'ivLoginWeiXin' and method 'onClick'");
    target.ivLoginWeiXin = Utils.castView(view, R.id.login_weixin_btn, "field 'ivLoginWeiXin'", ScaleImageView.class);
    weixinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq_btn, "field 'ivLoginQQ' and method 'onClick'");
    target.ivLoginQQ = Utils.castView(view, R.id.login_qq_btn, "field 'ivLoginQQ'", ScaleImageView.class);
    qqButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLoginTaoBao = Utils.findRequiredViewAsType(source, R.id.login_taobao_btn, "field 'ivLoginTaoBao'", ScaleImageView.class);
    view = Utils.findRequiredView(source, R.id.userprotocol, "method 'onClick'");
    protocolButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second unbind throws here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userprotocolTip = null;
    target.ivLoginWeiBo = null;
    target.ivLoginWeiXin = null;
    target.ivLoginQQ = null;
    target.ivLoginTaoBao = null;

    // Removing the listeners stops these views from reaching the fragment through the forwarding
    // callbacks.
    weiboButtonView.setOnClickListener(null);
    weiboButtonView = null;
    weixinButtonView.setOnClickListener(null);
    weixinButtonView = null;
    qqButtonView.setOnClickListener(null);
    qqButtonView = null;
    protocolButtonView.setOnClickListener(null);
    protocolButtonView = null;

    this.target = null;
  }
}
