/*
 * Holder of a boxed goods id, type, user id and action, any of which may be null.
 */
package com.alsano.mrht.net.bean;

public class DesireSave {
	public Long goodsId;
	public Integer type;
	public Long userId;
	public Boolean action;
}
