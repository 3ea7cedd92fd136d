/*
 * Wires the link-goods screen's views to its fields and its click handler. bind looks up four
 * required views by id, casts them to the field types and assigns them. It then attaches
 * debouncing listeners to the close, confirm and add-link views, and each listener forwards to the
 * target's onClick. unbind clears only the four fields, so the click listeners stay on the views.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActLinkGoods$$ViewBinder<T extends ActLinkGoods> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // a renamed id is reported when bind runs rather than showing up later as a null field.
    target.inputText = finder.castView(finder.findRequiredView(source, R.id.input_text, "field 'inputText'"), R.id.input_text, "field 'inputText'");
    target.goodsList = finder.castView(finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'"), R.id.goods_list, "field 'goodsList'");
    target.listLayout = finder.castView(finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'"), R.id.list_layout, "field 'listLayout'");
    target.notFindLayout = finder.castView(finder.findRequiredView(source, R.id.not_find_layout, "field 'notFindLayout'"), R.id.not_find_layout, "field 'notFindLayout'");
    View view;
    // The button views are not stored in fields; only their listeners keep a reference to the
    // target.
    view = finder.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_link_goods, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.inputText = null;
    target.goodsList = null;
    target.listLayout = null;
    target.notFindLayout = null;
  }
}
