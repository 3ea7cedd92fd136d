/*
 * Bundles an article with its counters, the viewer's agree and follow state, bound goods, image
 * anchors, entries and comments.
 */
package com.alsano.ly.net.bean;

import java.util.List;

public class ArticleDetail {

	public boolean hasAgreed;
	
	public boolean hasFollowed;

	public Trace trace;

	public Article article;

	public List<BindedGoods> bindedGoods;

	public List<ProduceTipInfo> anchor;

	public List<Entry> entry;
	
	public List<Comment> comments;
}
