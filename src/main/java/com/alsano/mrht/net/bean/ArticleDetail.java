/*
 * Adds detail-page data to Article: bound goods, entries, comments, reward info, follow and agree
 * flags, and further articles.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class ArticleDetail extends Article {
    public List<BindedGoods> bindedGoods;
    public Long categoryId;
    public List<Entry> entry;
    public List<Comment> comment;
    public RewardInfo rewardInfo;
    public boolean follow;
    public boolean hasAgreed;
    public List<Article> rarticle;
}
