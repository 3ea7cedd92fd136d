/*
 * Holder of a marketing entry's name and type name, listed by GoodsDetail.
 */
package com.alsano.mrht.net.bean;

public class Marketing {
	public String name;
	public String typeName;
}
