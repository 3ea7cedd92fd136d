/*
 * One content entry of an article, optionally tied to a goods item with price, buy link, desire
 * and owned counts and the viewer's flags.
 */
package com.alsano.ly.net.bean;

import java.io.Serializable;

/**
 * Serializable, so entries can travel in Intents or Bundles.
 */
public class Entry implements Serializable {
	public String content;
	public String buyLink;
	public String goodsCover;
	public Long goodsId;
	public String source;
	public Double price;
	public int orders;
	public int contentType;
	public int desireCount;
	public int ownedCount;
	public long articleCount;
	public boolean desired;
	public boolean owned;
}
