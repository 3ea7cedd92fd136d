/*
 * The constructor looks up every view by id, and each lookup throws when its id is missing from
 * the layout. The three pay buttons and the back button go through bindButton, which attaches a
 * forwarding click listener and returns the view. Those views are kept in fields so that unbind
 * can detach their listeners, clear the target's view fields and then drop the target.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;

/**
 * Wires ActArticleReward's fields and click handlers to the inflated layout, and unbind undoes it.
 */
public class ActArticleReward_ViewBinding<T extends ActArticleReward> implements Unbinder {
  /**
   * Set in the constructor and nulled last by unbind, so a null value marks a binding that has
   * already been cleared.
   */
  protected T target;

  /**
   * The four View fields exist only so that unbind can remove their click listeners.
   */
  private View viewZhiFuBao;

  private View viewWeiXin;

  private View viewPayConfirm;

  private View viewBackBtn;

  @UiThread
  public ActArticleReward_ViewBinding(final T target, View source) {
    this.target = target;

    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.act_reward_iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.act_reward_tv_user_name, "field 'tvUserName'", TextView.class);
    target.rewardMoneyList = Utils.findRequiredViewAsType(source, R.id.reward_money_list, "field 'rewardMoneyList'", LinearLayout.class);
    // One lookup serves both the click listener and the typed field. castView then checks that the
    // view really is a ScaleButton, and that check also throws with the given description.
    viewZhiFuBao = bindButton(source, R.id.act_article_reward_zhifubao, "field 'btnZhiFuBao' and method 'onClick'");
    target.btnZhiFuBao = Utils.castView(viewZhiFuBao, R.id.act_article_reward_zhifubao, "field 'btnZhiFuBao'", ScaleButton.class);
    viewWeiXin = bindButton(source, R.id.act_article_reward_weixin, "field 'btnWeiXin' and method 'onClick'");
    target.btnWeiXin = Utils.castView(viewWeiXin, R.id.act_article_reward_weixin, "field 'btnWeiXin'", ScaleButton.class);
    viewPayConfirm = bindButton(source, R.id.act_article_reward_pay_confirm, "field 'btnPayConfirm' and method 'onClick'");
    target.btnPayConfirm = Utils.castView(viewPayConfirm, R.id.act_article_reward_pay_confirm, "field 'btnPayConfirm'", ScaleButton.class);
    target.layoutNormal = Utils.findRequiredViewAsType(source, R.id.act_article_reward_normal, "field 'layoutNormal'", ViewGroup.class);
    target.layoutSuc = Utils.findRequiredViewAsType(source, R.id.act_article_reward_suc, "field 'layoutSuc'", ViewGroup.class);
    // The back button has a click handler but no field on the target.
    viewBackBtn = bindButton(source, R.id.back_btn, "method 'onClick'");
  }

  /**
   * The description passed as who only goes into the exception message that is thrown when id is
   * absent.
   */
  private View bindButton(View source, int id, String who) {
    View view = Utils.findRequiredView(source, id, who);
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This target is the binding's field, read at click time. That is why unbind removes the
        // listeners before it nulls the field.
        target.onClick(v);
      }
    });
    return view;
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commTitle = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.rewardMoneyList = null;
    target.btnZhiFuBao = null;
    target.btnWeiXin = null;
    target.btnPayConfirm = null;
    target.layoutNormal = null;
    target.layoutSuc = null;

    viewZhiFuBao.setOnClickListener(null);
    viewZhiFuBao = null;
    viewWeiXin.setOnClickListener(null);
    viewWeiXin = null;
    viewPayConfirm.setOnClickListener(null);
    viewPayConfirm = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    // Nulled last, so that a second unbind call fails at the guard above.
    this.target = null;
  }
}
