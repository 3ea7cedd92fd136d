/*
 * Holder of a reward's price, title, detail, trade number and two notify urls.
 */
package com.alsano.mrht.net.bean;

public class RewardSave {
    public double price;
    public String title;
    public String detail;
    public String alipayNotifyUrl;
    public String wechatNotifyUrl;
    public String tradeNo;
}
