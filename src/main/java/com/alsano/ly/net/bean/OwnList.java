/*
 * One goods item owned by a user, with price, cover, contact, status and timestamps.
 */
package com.alsano.ly.net.bean;

public class OwnList {
	public String name;
	public int hots;
	public String contact;
	public String cover;
	public long updateTime;
	public long id;
	public long userId;
	public long createTime;
	public double price;
	public int category;
	public int status;
}
