/*
 * Payment order details: type, order number, body, subject and price.
 */
package com.alsano.ly.net.bean;

public class PayInfo {

	public String type;
	public String orderSn;
	public String body;
	public String subject;
	public double price;
	
}
