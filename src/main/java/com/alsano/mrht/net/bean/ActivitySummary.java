/*
 * Plain data holder for an activity summary, with its users as AttentionList entries and a
 * separate count.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class ActivitySummary {
	public long id;
	public String title;
	public String desc;
	public String cover;

	public String libg;

	public boolean status;

	public String rule;

	public String lottery;

	public int count;

	public List<AttentionList> users;
}
