/*
 * Article as listed among published items, adding anchors and agree state; its agree field hides
 * the one inherited from Article.
 */
package com.alsano.ly.net.bean;

import java.util.List;

public class PublishedItem extends Article {
	public List<ProduceTipInfo> anchor;
	public boolean hasAgreed;
	public int agree = 0;
}
