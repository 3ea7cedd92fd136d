/*
 * Groups an activity summary with its list of published articles.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class ThemeTogetherBean {
	public ActivitySummary activitySummary;
	public List<PublishedItem> articles;
}
