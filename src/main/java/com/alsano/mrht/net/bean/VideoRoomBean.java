/*
 * Describes one video room: anchor fields, title, post image, begin state and times, praise, guest
 * and online counts, and a guest list. The boxed Long times and anchorId may be null.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class VideoRoomBean {
	public String anchorHead;
	public long id;
	public boolean begined;
	public Long beginTime;
	public Long endTime;
	public Long anchorId;
	public String anchorName;
	public String title;
	public String postImage;
	public Long createTime;
	public int praiseCount;
	public int guestCount;
	public boolean followed;
	public int online;
	public String relationid;
	public List<FansBean> guests;

}
