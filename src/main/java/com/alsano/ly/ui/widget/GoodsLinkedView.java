/*
 * Shows a goods item's linked articles in a three-column grid and its buy links as tappable rows,
 * above a set of action and share buttons. The constructor inflates ui_goods_linked into the view
 * and binds the fields, and every other method expects them set. setLinkArticle keeps the list
 * that onItemClick later sends as JSON, with goodsName and the tapped position, to
 * ActXiangGuanCheck, so setGoodsName should run before any tap. setOnClickListener hands one
 * owner-supplied listener to the buttons.
 */
package com.alsano.ly.ui.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.net.bean.BindedGoods;
import com.alsano.ly.ui.act.ActXiangGuanCheck;
import com.alsano.ly.ui.adapter.ArticleGridAdapter;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.ViewUtils;

import java.util.List;

public class GoodsLinkedView extends FrameLayout implements AdapterView.OnItemClickListener{

    private BaseActivity activity;
    private LayoutInflater inflater;
    private String goodsName;
    /**
     * Stays null until setLinkArticle gets a non-null list; onItemClick only opens the article
     * screen once it is set.
     */
    private List<Article> articles;

    @Bind(R.id.artice_grid)
    GridView articeGrid;

    @Bind(R.id.artice_kong_layout)
    LinearLayout articeKongLayout;

    @Bind(R.id.tuijian_count)
    TextView tuijianCount;

    @Bind(R.id.tuijian_goods_list)
    LinearLayout tuijianGoodsList;

    @Bind(R.id.gonghuo_btn)
    ImageView gonghuoBtn;
    
    @Bind(R.id.goods_list_layout)
    LinearLayout goodsListLayout;
    
    @Bind(R.id.wenzhang_caozuo_1_layout)
    LinearLayout wenzhangCaozuo1Layout;
    
    @Bind(R.id.wenzhang_caozuo_2_layout)
    LinearLayout wenzhangCaozuo2Layout;
    
    @Bind(R.id.share_qq)
    ImageView shareQq;
    
    @Bind(R.id.share_weixin)
    ImageView shareWeixin;
    
    @Bind(R.id.share_pyq)
    ImageView sharePyq;
    
    @Bind(R.id.share_kongjian)
    ImageView shareKongjian;
    
    @Bind(R.id.share_weibo)
    ImageView shareWeibo;
    
    @Bind(R.id.caozhuo_share_layout)
    LinearLayout caozhuoShareLayout;
    
    @Bind(R.id.jiaru_xiangyao)
    ImageView jiaruXiangyao;
    
    /**
     * Inflating with this as root attaches the layout directly; ButterKnife.bind must follow it
     * because the fields are found in those views, and the grid listener line needs the bound
     * grid.
     */
    public GoodsLinkedView(BaseActivity context) {
        super(context);
        activity = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_goods_linked, this);
        ButterKnife.bind(this);
        
        articeGrid.setOnItemClickListener(this);
    }
    
    public void setGoodsName(String name){
    	goodsName = name;
    }
    
    /**
     * Here the local TextView goodsName hides the field of the same name. The goods rides on the
     * row as its tag and the click handler reads it back, ignoring a null tag, then opens
     * goods.buyLink through FileNameUtil.openLink. A source of "Shop" displays as "Shop >>".
     */
    private View buildGoodsView(final BindedGoods goods){
    	View view = inflater.inflate(R.layout.ui_goods_linked_item, null);
        ViewUtils.adaptView(view);
        LinearLayout goodsContent = (LinearLayout)view.findViewById(R.id.goods_content);
        ImageView goodsImage = (ImageView)view.findViewById(R.id.goods_image);
        TextView goodsName = (TextView)view.findViewById(R.id.goods_name);
        TextView priceText = (TextView)view.findViewById(R.id.price_text);
        TextView sourceText = (TextView)view.findViewById(R.id.source_text);
        
        FileNameUtil.loadImage(activity, goodsImage, goods.cover);
        FileNameUtil.setText(goodsName, goods.name);
        priceText.setText(activity.getString(R.string.linked_price, goods.price));
        sourceText.setText(goods.source + " >>");
        goodsContent.setTag(goods);
        goodsContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BindedGoods goods  = (BindedGoods)v.getTag();
				if (null == goods) return;
				FileNameUtil.openLink(activity, goods.buyLink, goods.name);
			}
		});
        
        return view;
    }
    
    /**
     * The empty layout is shown first and hidden only for a non-empty list, so null (returning
     * early) and an empty list both leave it visible; INVISIBLE keeps its space.
     */
    public void setLinkArticle(List<Article> articles){
        this.articeKongLayout.setVisibility(View.VISIBLE);
        if (null == articles) return;
        this.articles = articles;
        ArticleGridAdapter adapter  = new ArticleGridAdapter(activity);
        adapter.setData(articles);
        articeGrid.setAdapter(adapter);
        
        if(AppUtils.screenWidth == 0){
            AppUtils.initScreen(activity);
        }
        //内层留白和外层留白用i控制
        float i = 2.0F;
        // Two 2dp gaps come off the screen width and the rest is split three ways; with width 1080
        // and dp2px(2) giving 6, (1080 - 12) / 3 = 356.
        int w = (AppUtils.screenWidth - AppUtils.dp2px(i) * 2) / 3;
        FileNameUtil.resizeGrid(articeGrid,w,
                3, AppUtils.dp2px(i));
        if (articles.size() > 0){
            articeKongLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Null or empty input changes nothing. Otherwise four links show "(4)", and rows are appended,
     * so a second call adds to the rows already there.
     */
    public void setBuyLinks(List<BindedGoods> buyLinks){
    	if (null == buyLinks || buyLinks.size() <= 0)return;
    	tuijianCount.setText("(" + buyLinks.size() + ")");
    	tuijianGoodsList.setVisibility(View.VISIBLE);
    	for (BindedGoods x : buyLinks) {
			View view = buildGoodsView(x);
			tuijianGoodsList.addView(view);
		}
    }
    
    /**
     * The listener never lands on this view itself; it goes to nine child views, which the
     * listener must tell apart, for example by id.
     */
    @Override
    public void setOnClickListener(OnClickListener listener){
    	gonghuoBtn.setOnClickListener(listener);
    	wenzhangCaozuo1Layout.setOnClickListener(listener);
    	wenzhangCaozuo2Layout.setOnClickListener(listener);
    	shareQq.setOnClickListener(listener);
    	shareWeixin.setOnClickListener(listener);
    	sharePyq.setOnClickListener(listener);
    	shareKongjian.setOnClickListener(listener);
    	shareWeibo.setOnClickListener(listener);
    	jiaruXiangyao.setOnClickListener(listener);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null != this.articles){
			//跳转相关文章查看页面
			Intent intent = new Intent(activity,ActXiangGuanCheck.class);
			intent.putExtra("GOODS_NAME", goodsName);
			intent.putExtra("ARTICLE_LIST", JSON.toJSONString(this.articles));
			intent.putExtra("ARTICLE_CHECK_INDEX", position);
			activity.startActivity(intent);
		}
        // Logged on every grid tap, even when articles is null and nothing opens.
        HaiTaiAnalytics.onEvent(this.activity, "商品聚合详情页面的相关页面", "跳转相关文章查看页面");
	}
	
	public void setCollected(boolean isCollected){
	    wenzhangCaozuo1Layout.setSelected(isCollected);
	}
	
	public void setXiangYaoSelected(boolean isXiangYao){
	    jiaruXiangyao.setSelected(isXiangYao);
	}
}
