/*
 * Page holder of categories, a page id, one PublishedItem and its essence list.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class ShaiWuBean {
    public List<Cate> cate;
    public long pageid;
    public PublishedItem article;
    public List<PublishedItem> essenceTops;
}
