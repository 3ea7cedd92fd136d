/*
 * Goods record bound to an article or goods page, with price, source and purchase links.
 */
package com.alsano.ly.net.bean;

import java.io.Serializable;

/**
 * Serializable, so a record can be put whole into an Intent extra or Bundle.
 */
public class BindedGoods implements Serializable{

	public Long id;
	public Long goodsId;
	public String cover;
	public String name;
	public double price;
	public String source;
	public String buyLink;
	public String buyUrl;
	public String storeUrl;
	public Long createTime;
	public Long updateTime;
}
