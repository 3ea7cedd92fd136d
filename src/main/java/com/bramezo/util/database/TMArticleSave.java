/*
 * Holds one t_article_caogao row as read by CaoGaoDBManager's row mapper.
 */
package com.bramezo.util.database;

public class TMArticleSave {
    public int _id;
    public long articleid;

    public long time; // 当前时间点

    public String artContent; // 文章本地保存的信息
}
