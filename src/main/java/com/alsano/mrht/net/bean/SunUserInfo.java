/*
 * Profile fields of one user: cert_info, nickname, portrait URL, signature and uid.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class SunUserInfo implements Serializable {

	public String cert_info;
	public String nick_name;
	public String portrait_url;
	public String signature;
	public long uid;
	
}
