/*
 * Serializable content entry that can reference goods, carries ProduceTipInfo anchors, an order
 * value and desire and ownership counts; EntryInfo extends it.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;
import java.util.List;

public class Entry implements Serializable {

	public Long goodsId;
	public Long goodsinfoId;
	public String source;
	public String content;
	public String buyLink;
	public int enabled;
	public int contentType;
	/**
	 * Boxed, so a missing price stays null rather than becoming 0.
	 */
	public Double price;
	public List<ProduceTipInfo> anchor;
	public int orders;
	public long articleCount;
	public int desireCount;
	public int ownedCount;
	public boolean desired;
	public boolean owned;
	public int goodsErrorStatus;
	public String goodsCover;
}
