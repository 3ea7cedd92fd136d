/*
 * Serializable holder of image paths, an image url, a description and a list of ProduceTipInfo
 * tags.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliverItem implements Serializable {
	public String mPath;
	public String mEditPath;
	
	public String imageurl;
	public ArrayList<ProduceTipInfo> mplist;
	public String desc;
}
