/*
 * Extends BindedGoods with detail-page data: image list, desire and ownership state, related
 * articles and goods, coupons, marketing entries, price range, stock and a nested Brand.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class GoodsDetail extends BindedGoods {

    public List<String> goodsInfoImgList;

    public boolean desired;
    public int ownedCount;
    public boolean owned;
    public List<Desire> ownList;
    public String desc;
    public List<Article> swArticle;
    public String authorHead;
    public List<Article> rarticle;
    public List<String> couponList;
    public List<BindedGoods> rgoods;
    public List<Marketing> marketingList;

    public double marketPrice;
    public long brandId;
    public String authorName;
    public int stock;
    public String rangePrice;
    public Long authorId;
    public Brand brand;
}
