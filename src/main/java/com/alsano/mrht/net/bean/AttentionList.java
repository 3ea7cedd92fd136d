/*
 * Plain holder for a user row with ids, names, head image and a follow flag, listed by
 * ActivitySummary.
 */
package com.alsano.mrht.net.bean;

public class AttentionList {
    public long authorId;
    public String authorName;
    public String headUrl;
    public boolean follow;
    public long id;
    public String thirdid;
    public String username;
    public String telephone;
    public String nickname;
}
