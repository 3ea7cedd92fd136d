/*
 * Shows articles related to a product in a three-column grid, with an empty-state layout behind
 * it. setLinkArticle fills and sizes the grid, and setGoodsName stores the product name. Tapping a
 * cell opens ActXiangGuanCheck with that name, the whole list as JSON and the tapped index.
 */
package com.alsano.mrht.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.ui.act.ActXiangGuanCheck;
import com.alsano.mrht.ui.adapter.LinkedGridAdapter;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class GoodsLinkedView extends FrameLayout implements AdapterView.OnItemClickListener {

    @BindView(R.id.artice_grid)
    GridView articeGrid;
    @BindView(R.id.artice_kong_layout)
    LinearLayout articeKongLayout;

    private BaseActivity activity;
    private String       goodsName;
    /**
     * Keeps the list given to setLinkArticle so a tap can send all of it, not just one item.
     */
    private List<Article>articles;

    protected GoodsLinkedView(){
        super(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUiUtils.isFastDoubleClick(view)) return;
        // 跳转到相关查看页面
        if (articles != null) {
            Intent intent = new Intent(activity, ActXiangGuanCheck.class);
            intent.putExtra("GOODS_NAME", goodsName);
            intent.putExtra("ARTICLE_LIST", JSON.toJSONString(articles));
            intent.putExtra("ARTICLE_CHECK_INDEX", position);
            activity.startActivity(intent);
        }
        // Logged on every tap that passes the double-click check, even when no list has been set.
        HaiTaiAnalytics.onEvent(activity, "商品聚合详情页面的相关页面", "跳转相关文章查看页面");
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setLinkArticle(List<Article> articles) {
        // Shown first and hidden only for a non-empty list, so null or empty input leaves it
        // visible.
        articeKongLayout.setVisibility(View.VISIBLE);
        if (articles != null) {
            this.articles = articles;
            LinkedGridAdapter adapter = new LinkedGridAdapter(activity);
            adapter.addAll(articles);
            articeGrid.setAdapter(adapter);
            if (DisplayUtils.screenWidth == 0) {
                DisplayUtils.initScreenSize(activity);
            }
            // Each cell is a third of the screen minus two 2 dp gaps. With screenWidth 1080 and 2
            // dp as 6 px, that is (1080 - 12) / 3 = 356 px.
            AppUiUtils.resizeGridViewHeight(articeGrid, (DisplayUtils.screenWidth-DisplayUtils.dpToPx(2f) * 2)/3, 3, DisplayUtils.dpToPx(2f));
            if (articles.size() > 0) {
                articeKongLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

}
