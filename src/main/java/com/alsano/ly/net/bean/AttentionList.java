/*
 * One user in a follow list, with numeric id, display name and head image.
 */
package com.alsano.ly.net.bean;

public class AttentionList {
	public String nickname;
	public String headUrl;
	public long id;
	// 第三方id
	public String thirdid;
	// 用户名
	public String username;
	// 手机号
	public String telephone;
}
