/*
 * Wraps a User with its follow, fan, agree, article, notice, desire, buy-link, own and order
 * counts; only rewardCount is a double.
 */
package com.alsano.mrht.net.bean;

public class UserDetail {
	public User user;
	
	public int followCount;
	public int fansCount;
	public int agreeCount;
	public double rewardCount;
	public int articleCount;
	public int noticeCount;
	public int desireCount;
	public int buyLinkCount;
	public int ownCount;
	public int orderCount;
}
