/*
 * Plain data holder for one article as exchanged with the server, carrying author, timing, cover,
 * thumbnail and counter fields with no behaviour of its own.
 */
package com.alsano.ly.net.bean;

import java.util.List;

public class Article {
    
    public Long id;
    
    /** 作者id */
    public Long authorId;
    
    /** 作者头像 */
    public String authorHead;
    
    /** 作者昵称 */
    public String authorName;
    
    /** 创建时间 */
    public Long createTime;

    /** 更新时间 */
    public Long updateTime;

    public Integer status;

    public Long goodsId;
    
    /** 封面类型 */
    public Integer coverType;
    
    /** 标题 */
    public String title;
    
    /** 摘要 */
    public String summary;
    
    /** 封面 */
    public String cover;
    
    public String videoThumb;
    
    /**
     * May be null when no thumbnails are set.
     */
    public List<String> thumbnail;
    
    /** 文章类型 */
    public Integer articleType;
    
    /** 同意*/
    public int agree;
    
    /** 奖励*/
    public int reward;

    /**
     * Starts at 0 on construction, as does comments below, so an unset count reads zero.
     */
    public int star = 0;

    public int comments = 0;
}
