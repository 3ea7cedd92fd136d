/*
 * Plain holder for a listed item with price, cover, owner id, category, status, timestamps and
 * contact.
 */
package com.alsano.mrht.net.bean;

public class OwnList {
	public long id;
	public String name;
	public double price;
	public String cover;
	public int hots;
	public long userId;
	public int category;
	public int status;
	public long createTime;
	public long updateTime;
	public String contact;
}
