/*
 * Feed item holding an article, an essence list and a hot-author list, with a Type enum naming
 * those three kinds.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class Content {
	public long pageid;
	public PublishedItem article;
	public Type type;
	public List<Article> essenceTops;
	public List<AuthorTop> hotAuthorTops;
	public enum Type{article,essence,hotauthor};
}
