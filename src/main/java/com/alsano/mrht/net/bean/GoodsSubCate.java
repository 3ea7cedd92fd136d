/*
 * Leaf goods category with an image, a name and an id, held in GoodsCate.subCates.
 */
package com.alsano.mrht.net.bean;

public class GoodsSubCate {
	public String imgSrc;
	public String name;
	public long cateId;
}
