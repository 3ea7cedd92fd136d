/*
 * Minimal goods reference; the constructor sets name to empty so it starts non-null.
 */
package com.alsano.ly.net.bean;

public class Goods{
	public long id;
	public String name;
	public Goods() {
		this.name = "";
	}
}
