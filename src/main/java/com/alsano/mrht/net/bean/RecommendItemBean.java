/*
 * An author with follow state, counts and a list of RecommendArticleBean entries; headUrl starts
 * null.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class RecommendItemBean {
    public long authorId;
    public String authorName;
    public String headUrl=null;
    public List<RecommendArticleBean> articles;
    public int articleCount;
    public int fansCount;
    public boolean follow;
}
