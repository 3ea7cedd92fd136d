/*
 * Login result: principal and detail, accessToken with expiresIn, isAnon and requestTime.
 */
package com.alsano.mrht.net.bean;

public class UserLogin {

	public User principal;
	public UserDetail userDetail;

	public long expiresIn;
	public String accessToken;
	public boolean isAnon;
	
	public long requestTime;
}
