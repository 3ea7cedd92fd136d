/*
 * Anchor tag for a goods item placed on an image at x and y, with a left flag; name starts empty.
 */
package com.alsano.ly.net.bean;

public class ProduceTipInfo {

	public long goodsId;
	public String name;
	public float x;
	public float y;
	
	public boolean left;
	public ProduceTipInfo(){
		name = "";
	}
	
}
