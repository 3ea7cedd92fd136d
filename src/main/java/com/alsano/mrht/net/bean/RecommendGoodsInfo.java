/*
 * Plain holder for recommended goods; unlike BindedGoods and Entry, goodsErrorStatus here is a
 * String, not an int.
 */
package com.alsano.mrht.net.bean;

public class RecommendGoodsInfo {
    public long goodsinfoId;
    public String goodsErrorStatus;
    public String goodsinfoName;
    public long id;
    public double goodsinfoPrice;
    public long roomId;
    public String goodsinfoCover;
    public double goodsinfoMarketPrice;
}
