/*
 * Wires the @Bind fields of a GoodsLinkedView to views in its inflated layout and clears them
 * again. bind resolves fifteen ids one at a time: the finder looks each id up in the source,
 * castView converts the result to the field's declared type, and the quoted field name only labels
 * the error if a lookup or cast fails. unbind sets those same fifteen fields back to null, so the
 * two methods must change together when a field is added or removed.
 */
package com.alsano.ly.ui.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class GoodsLinkedView$$ViewBinder<T extends GoodsLinkedView> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in the GoodsLinkedView constructor, where target and
   * source are the same view, so every id below must exist in the layout inflated there or the
   * view cannot be built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null, so a missing id stops binding at that
    // field and every later field stays unset.
    view = finder.findRequiredView(source, R.id.artice_grid, "field 'articeGrid'");
    // castView takes its type from the field being assigned, so a view of another class under this
    // id makes the line fail with the field name in the message.
    target.articeGrid = finder.castView(view, R.id.artice_grid, "field 'articeGrid'");
    view = finder.findRequiredView(source, R.id.artice_kong_layout, "field 'articeKongLayout'");
    target.articeKongLayout = finder.castView(view, R.id.artice_kong_layout, "field 'articeKongLayout'");
    view = finder.findRequiredView(source, R.id.tuijian_count, "field 'tuijianCount'");
    target.tuijianCount = finder.castView(view, R.id.tuijian_count, "field 'tuijianCount'");
    view = finder.findRequiredView(source, R.id.tuijian_goods_list, "field 'tuijianGoodsList'");
    target.tuijianGoodsList = finder.castView(view, R.id.tuijian_goods_list, "field 'tuijianGoodsList'");
    view = finder.findRequiredView(source, R.id.gonghuo_btn, "field 'gonghuoBtn'");
    target.gonghuoBtn = finder.castView(view, R.id.gonghuo_btn, "field 'gonghuoBtn'");
    view = finder.findRequiredView(source, R.id.goods_list_layout, "field 'goodsListLayout'");
    target.goodsListLayout = finder.castView(view, R.id.goods_list_layout, "field 'goodsListLayout'");
    view = finder.findRequiredView(source, R.id.wenzhang_caozuo_1_layout, "field 'wenzhangCaozuo1Layout'");
    target.wenzhangCaozuo1Layout = finder.castView(view, R.id.wenzhang_caozuo_1_layout, "field 'wenzhangCaozuo1Layout'");
    view = finder.findRequiredView(source, R.id.wenzhang_caozuo_2_layout, "field 'wenzhangCaozuo2Layout'");
    target.wenzhangCaozuo2Layout = finder.castView(view, R.id.wenzhang_caozuo_2_layout, "field 'wenzhangCaozuo2Layout'");
    view = finder.findRequiredView(source, R.id.share_qq, "field 'shareQq'");
    target.shareQq = finder.castView(view, R.id.share_qq, "field 'shareQq'");
    view = finder.findRequiredView(source, R.id.share_weixin, "field 'shareWeixin'");
    target.shareWeixin = finder.castView(view, R.id.share_weixin, "field 'shareWeixin'");
    view = finder.findRequiredView(source, R.id.share_pyq, "field 'sharePyq'");
    target.sharePyq = finder.castView(view, R.id.share_pyq, "field 'sharePyq'");
    view = finder.findRequiredView(source, R.id.share_kongjian, "field 'shareKongjian'");
    target.shareKongjian = finder.castView(view, R.id.share_kongjian, "field 'shareKongjian'");
    view = finder.findRequiredView(source, R.id.share_weibo, "field 'shareWeibo'");
    target.shareWeibo = finder.castView(view, R.id.share_weibo, "field 'shareWeibo'");
    view = finder.findRequiredView(source, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout'");
    target.caozhuoShareLayout = finder.castView(view, R.id.caozhuo_share_layout, "field 'caozhuoShareLayout'");
    view = finder.findRequiredView(source, R.id.jiaru_xiangyao, "field 'jiaruXiangyao'");
    target.jiaruXiangyao = finder.castView(view, R.id.jiaru_xiangyao, "field 'jiaruXiangyao'");
  }

  /**
   * Drops the view references held by the target; after this any GoodsLinkedView method that
   * touches these fields would hit null.
   */
  @Override public void unbind(T target) {
    target.articeGrid = null;
    target.articeKongLayout = null;
    target.tuijianCount = null;
    target.tuijianGoodsList = null;
    target.gonghuoBtn = null;
    target.goodsListLayout = null;
    target.wenzhangCaozuo1Layout = null;
    target.wenzhangCaozuo2Layout = null;
    target.shareQq = null;
    target.shareWeixin = null;
    target.sharePyq = null;
    target.shareKongjian = null;
    target.shareWeibo = null;
    target.caozhuoShareLayout = null;
    target.jiaruXiangyao = null;
  }
}
