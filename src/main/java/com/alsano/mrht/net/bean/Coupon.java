/*
 * Plain holder for a coupon batch, with begin and end times as long values.
 */
package com.alsano.mrht.net.bean;

public class Coupon {
	public String batchNo;
	public String couponName;
	public double couponPrice;
	public long beginTime;
	public long endTime;
	public int gotNum;
	public int limit;
	public String remark;
}
