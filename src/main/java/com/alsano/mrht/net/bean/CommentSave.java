/*
 * Request body for saving a comment; CommentSendTask turns it into JSON and posts the resulting
 * fields as parameters.
 */
package com.alsano.mrht.net.bean;

public class CommentSave {
    public long articleId;
    public Long parentId;
    public Long targetId;
    public String targetHead;
    public String targetName;
    public String content;
    public Boolean action;
    public int category;
    public int articleType;
}
