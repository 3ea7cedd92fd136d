/*
 * One user entry with nickname, head image and invite count.
 */
package com.alsano.ly.net.bean;

public class YaoQingItem {
    public long id;
    public String nickname;
    public String head_url;
    public int inviteCount;
}
