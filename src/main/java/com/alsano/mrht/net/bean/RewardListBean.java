/*
 * Plain holder for one reward record; both name strings start empty rather than null.
 */
package com.alsano.mrht.net.bean;

public class RewardListBean {
    public long id;
    public Long articleId;
    public String userName="";
    public String ownName="";
    public double amount;
    public long createTime;
    public int status;
    public int cate;
}
