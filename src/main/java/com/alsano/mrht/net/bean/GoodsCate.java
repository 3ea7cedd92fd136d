/*
 * Goods category with an image, a name, an id and a list of GoodsSubCate children.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class GoodsCate {
	public String imgSrc;
	public String name;
	public long cateId;
	public List<GoodsSubCate> subCates;
}
