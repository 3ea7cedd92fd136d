/*
 * A User plus fan, agree, pcCount, desire, buy-link, own and swCount counters and an isFollow
 * flag.
 */
package com.alsano.mrht.net.bean;

public class UserOtherDetail {
	public User user;
	
	public int fansCount;
	public int agreeCount;
	public int pcCount;
	public int desireCount;
	public int buyLinkCount;
	public int ownCount;
	public int swCount;
	public boolean isFollow;
}
