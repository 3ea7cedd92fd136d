/*
 * Page holder of an ad list, one banner ad, categories and Content feed items.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class JingXuanBean {
    public List<Advertisement> ads;
    public Advertisement adsBanner;
    public List<Cate> cate;
    public List<Content> content;
}
