/*
 * Describes one video with its time, title, cover, video and share URLs, src_type, duration and
 * look_count.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class SunVideoInfo implements Serializable{
	public long time;
	public String title;
	public String cover_url;
	public String video_url;
	public int src_type;
	public long duration;
	public int look_count;
	public String share_url;
}
