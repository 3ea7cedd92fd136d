/*
 * One notification message with title, body, open parameters and a viewed flag.
 */
package com.alsano.ly.net.bean;

public class MessageList {
	public String body;
	public long id;
	public String title;
	public long createTime;
	public String extendParams;
	public String openParams;
	public String afterOpen;
	public boolean viewed;
}
