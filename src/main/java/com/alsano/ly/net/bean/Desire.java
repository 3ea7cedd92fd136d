package com.alsano.ly.net.bean;

/**
 * Minimal user row: only the head, id and name are kept.
 */
public class Desire {
	public String headUrl;//用户头像
	public long id;//用户id
	public String username;//用户名
}
