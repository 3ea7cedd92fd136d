/*
 * Plain holder of ids and a head url, with nickname starting as an empty string.
 */
package com.alsano.mrht.net.bean;

public class FansBean {

	public long id;
	public long userId;
	public String nickname="";
	public String headUrl;
}
