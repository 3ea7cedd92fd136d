/*
 * Carries one live stream's title, orientation, cover, share and play URLs, and online count.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class SunLiveInfo implements Serializable {
	public String title;
	public int orientation;
	public String cover_url;
	public String share_url;
	public String live_url;
	public int online_count;

}
