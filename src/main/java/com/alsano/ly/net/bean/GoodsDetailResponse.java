/*
 * Goods page payload: the goods record, counts, the viewer's owned, desired and collected flags,
 * users desiring it, two article lists each with its own count, and buy links.
 */
package com.alsano.ly.net.bean;

import java.util.List;

public class GoodsDetailResponse {
	public BindedGoods goods;

	public int star;

    public boolean collected;

	public int articleCount;
	public int ownedCount;
	public int desireCount;
	public boolean owned;
    public boolean desired;
	public List<Desire> desire;
	public List<Article> article;
	public int rArticleCount;
	public List<Article> rArticle;
	public List<BindedGoods> buyLink;

	public GoodsDetailResponse() {
		star = 0;
	}
}
