/*
 * Request body for publishing an article with its edited entries and image anchors.
 */
package com.alsano.ly.net.bean;

import java.util.List;

public class ProduceSave {

	public Article article;
	
	public List<EntryInfo> entry;
	
	public List<ProduceTipInfo> anchor;
	
}
