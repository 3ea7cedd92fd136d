/*
 * Holder of payment order fields: order number, subject, body, price, callback, redirect, from and
 * type.
 */
package com.alsano.mrht.net.bean;

public class PayInfo {
	public String orderSn;
	public String subject;
	public String body;
	public double price;
	public String cbackurl;
	public String redirect;
	public String from;
	public String type;
}
