/*
 * Plain holder for one message with type, title, body, viewed flag, creation time and three
 * parameter strings.
 */
package com.alsano.mrht.net.bean;

public class MessageList {
	public long id;
	public String msgType;
	public String title;
	public String body;
	public boolean viewed;
	public long createTime;
	public String afterOpen;
	public String openParams;
	public String extendParams;
}
