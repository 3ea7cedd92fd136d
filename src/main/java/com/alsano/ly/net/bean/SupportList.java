/*
 * One goods listing with sale, desire and browse counts, price, status and buy link; its ids are
 * int rather than long.
 */
package com.alsano.ly.net.bean;

public class SupportList {

	public String name;
	public String buyLink;
	public int id;
	public int buycount;//已售数量
	public String cover;
	public int status;
	public long createTime;
	public String source;
	public int desirecount;//期待数量
	public long userId;
	public double price;
	public int browscount;
	public int goodsId;
}
