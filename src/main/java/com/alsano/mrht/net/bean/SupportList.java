/*
 * Plain data for one goods entry: buy link, cover, price, createTime, userId, status and the
 * desirecount, buycount and browscount counters.
 */
package com.alsano.mrht.net.bean;

public class SupportList {
	public int id;
    public String source;
    public String name;
    public String buyLink;
    public String cover;
    public long createTime;
    public long userId;
    public int status;
    public int desirecount;
    public int buycount;
    public int browscount;
    public int goodsId;
	public double price;
}
