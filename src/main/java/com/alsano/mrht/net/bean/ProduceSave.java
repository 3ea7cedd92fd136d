/*
 * Bundle of an Article with its anchors, EntryInfo entries, activity title, deliver items and
 * video info.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class ProduceSave {
    public Article article;
    public List<ProduceTipInfo> anchor;
    public List<EntryInfo> entry;
    public String activityTitle;
    public List<DeliverItem> deliverItems;
    public VideoInfo videoInfo;
}
