/*
 * Response holder combining a BindedGoods with counts, desire, ownership and collected flags, buy
 * links as BindedGoods, and two Article lists; star starts at zero.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class GoodsDetailResponse {
	public BindedGoods goods;
	public int articleCount;
	public int desireCount;
	public int ownedCount;
	public boolean desired;
	public boolean owned;
	public boolean collected;
	public List<Desire> desire;
	public List<BindedGoods> buyLink;
	public List<Article> article;
	public int rArticleCount;
	public List<Article> rArticle;
	public int star = 0;
}
