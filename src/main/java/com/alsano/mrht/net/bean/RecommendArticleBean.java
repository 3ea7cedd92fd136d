/*
 * Plain holder for a recommended article summary with ids, title, cover, star, cover type, status
 * and flags.
 */
package com.alsano.mrht.net.bean;

public class RecommendArticleBean {
    public long categoryId;
    public String title;
    public String cover;
    public boolean ec;
    public long id;
    public int star;
    public int coverType;
    public int status;
    public String videoThumb;
    public boolean tops;
}
