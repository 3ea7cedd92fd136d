/*
 * Serializable goods record, extended by GoodsDetail and embedded in ArticleDetail and
 * GoodsDetailResponse; buyLink, buyUrl and storeUrl are three separate link strings.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class BindedGoods implements Serializable {

    public Long id;
    public String name;
    public String subname;
    public double price;
    public String cover;
    public String source;
    public Long goodsId;
    public Long goodsinfoId;

    public String buyLink;

    public String buyUrl;

    public String storeUrl;
    public Long createTime;
    public Long updateTime;
    public int goodsErrorStatus;
    public int enabled;
}
