/*
 * One video item with play count, cover, title and duration; isChecked is a selection flag
 * starting false.
 */
package com.alsano.ly.net.bean;

public class VideoInfo {
	public String id;
	public Integer playCount;
	public Integer subscribed;
	public String cover;
	public String title;
	public Integer duration;
	
	public boolean isChecked = false;
	
}
