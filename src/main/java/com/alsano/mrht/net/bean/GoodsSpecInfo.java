/*
 * Groups the GoodsSpec list and the GoodsInfo list in one holder.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class GoodsSpecInfo {
    public List<GoodsSpec> goodsSpecList;
    public List<GoodsInfo> goodsInfoList;
}
