/*
 * Bundles an article list, ads, a live summary, an id and totalHits.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class TuiJianBean {
	public List<PublishedItem> articles;
	public long id;
	public List<Advertisement> ads;
	public LiveSummary liveSummary;
	public int totalHits;
}
