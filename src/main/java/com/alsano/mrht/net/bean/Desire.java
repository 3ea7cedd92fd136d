/*
 * Plain holder of a user id, head image url and username.
 */
package com.alsano.mrht.net.bean;

public class Desire {
	public long id;
	public String headUrl;
	public String username;
}
