/*
 * Plain holder for one comment, with the int constants TEXT, AGREE, REWARD and SHARE, and
 * FLAG_DELETE.
 */
package com.alsano.mrht.net.bean;

public class Comment {
    public static final int TEXT = 0;
    public static final int AGREE = 1;
    public static final int REWARD = 2;
    public static final int SHARE = 3;
    /**
     * Shares the value 1 with AGREE, so the two constants cannot be told apart by value alone.
     */
    public static final int FLAG_DELETE = 1;


    public long id;
    public Long userId;
    public String userHead;
    public String userName;
    public long articleId;
    public long parentId;
    public long targetId;
    public String targetHead;
    public String targetName;
    public String content;
    public int agreeCount;
    public Long createTime;
    public int flag;
    public boolean agree;

    public int category;

    public boolean action;
}
