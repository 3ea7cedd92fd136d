/*
 * Connects ActLinkGoods to its layout. The constructor looks up the four required views into the
 * activity's fields and routes taps on the close, confirm and add buttons to its onClick through
 * debouncing listeners. The button views are kept in fields so that unbind can detach their
 * listeners, after which it nulls the activity's view fields and its own target; a second unbind
 * throws.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class ActLinkGoods_ViewBinding<T extends ActLinkGoods> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  protected T target;

  private View closeBtnView;

  private View confirmBtnView;

  private View addLinkGoodsView;

  @UiThread
  public ActLinkGoods_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each button lookup; each button view is saved in its own field before the next
    // lookup overwrites this one.
    View view;
    // Each lookup fails at bind time if the id is missing or the view has another type, instead of
    // leaving a null field.
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EditText.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", PullToRefreshListView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", LinearLayout.class);
    target.notFindLayout = Utils.findRequiredViewAsType(source, R.id.not_find_layout, "field 'notFindLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_link_goods, "method 'onClick'");
    addLinkGoodsView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputText = null;
    target.goodsList = null;
    target.listLayout = null;
    target.notFindLayout = null;

    // Listeners are removed from the saved views so the detached buttons no longer call the
    // activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    addLinkGoodsView.setOnClickListener(null);
    addLinkGoodsView = null;

    this.target = null;
  }
}
