/*
 * Pairs a type with user, live and video parts of one item; Serializable.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class SunLiveInfoItem implements Serializable {
	public int type;
	public SunUserInfo user_info;
	public SunLiveInfo live_info;
	public SunVideoInfo video_info;
}
