/*
 * User profile plus counts of buy links, owned items, orders, articles, agrees, fans, follows,
 * desires and notices.
 */
package com.alsano.ly.net.bean;

public class UserDetail {

	public User user;

	public int buyLinkCount;
	
	public int ownCount;
	
	public int orderCount;
	
	public int articleCount;
	
	public int agreeCount;
	
	public int fansCount;
	
	public int followCount;
	
	public int desireCount;
	
	public int noticeCount;
}
