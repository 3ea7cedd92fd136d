/*
 * Plain holder of an id, resource id, name, logo, and selected and owned flags.
 */
package com.alsano.mrht.net.bean;

public class FirstInterceptList {
	public long id;
	public int resId;
	public String name;
	public boolean selected;
	public String logo;
	public boolean owned;
}
