/*
 * Request body for posting a comment. targetId and parentId are boxed and may stay null, while
 * articleId defaults to 0.
 */
package com.alsano.ly.net.bean;

public class CommentSave {

    public Boolean action;
    
    public Long targetId;
    
    public long articleId;
    
    public int articleType;
    
    public int category;
    
    public String content;
    
    public Long parentId;
    
    public String targetHead;
    
    public String targetName;
}
