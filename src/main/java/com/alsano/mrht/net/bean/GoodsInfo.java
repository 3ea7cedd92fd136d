/*
 * Goods info record with names, prices, stock, a brand and a list of Spec id pairs.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class GoodsInfo {
    /**
     * Non-static inner class, so each Spec instance is tied to an enclosing GoodsInfo instance.
     */
    public class Spec {
        public Long specId;
        public Long specDetailId;
    }

    public int goodsErrorStatus;
    public int saleCount;

    public String goodsInfoSubtitle;
    public String goodsInfoImgId;
    public long goodsInfoId;
    public double goodsInfoMarketPrice;
    public double goodsInfoPreferPrice;
    public int discountPrice;
    public String goodsInfoName;

    public int wareStock;

    public Brand brand;

    public List<Spec> specList;
}
