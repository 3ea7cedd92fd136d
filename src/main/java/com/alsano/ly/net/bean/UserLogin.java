/*
 * Login result: access token, its expiry and the logged-in user.
 */
package com.alsano.ly.net.bean;

public class UserLogin {

	public long expiresIn;
	
	public String accessToken;
	
	public User principal;
}
