/*
 * User profile as exchanged with the server, with location parts and platform, also carrying pass
 * and verifyCode fields.
 */
package com.alsano.ly.net.bean;

public class User {

	public Long id;
	
	public String username;
	
	public String nickname;
	
	public String sex;
	
	public String pass;
	
	public String location;

	public String province;
	
	public String city;
	
	public String country;
	
	public String headUrl;

	public String telephone;
	
	public String background;
	
	public String platform;
	
	public long createTime;
	
	public String verifyCode;
}
