/*
 * Serializable tag with a name, a side flag, an x and y position and a goods id.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class ProduceTipInfo implements Serializable{
	public String name = "";
	public boolean left;
	public float x;
	public float y;
	public long goodsId;
}
