/*
 * Article extended with users, agree and disagree counts and flags, and anchors; its agree field
 * hides Article.agree.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class PublishedItem extends Article {
	public List<User> users;
	public int agree = 0;
	public int disagree = 0;
	public boolean follow;
	public boolean tops;
	public boolean hasAgreed;
	public boolean hasDisagree;
	public List<ProduceTipInfo> anchor;
}
