/*
 * Plain data holder for an article, extended by ArticleDetail and PublishedItem; boxed fields such
 * as id, goodsId, coverType and status may be null.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class Article {
    public Long id;
    public String title;
    public String summary;
    public Long authorId;
    public String authorName;
    public String authorHead;
    public Long goodsId;
    public String cover;
    public Integer coverType;
    public Long createTime;
    public Long updateTime;
    public int star = 0;
    public Integer articleType;
    public Integer status;
    public int comments = 0;
    public int agree;
    public int pv;
    public List<String> thumbnail;
    public String videoThumb;
    public int reward;
    /**
     * roomId and videoLen are primitives, so an absent value reads as 0, not null.
     */
    public long roomId;
    public long videoLen;
}
