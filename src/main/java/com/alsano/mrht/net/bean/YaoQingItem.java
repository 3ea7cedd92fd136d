/*
 * One entry with id, nickname, head_url and inviteCount.
 */
package com.alsano.mrht.net.bean;

public class YaoQingItem {

	public long id;
    public String nickname;
    public String head_url;
    public int inviteCount;
}
