/*
 * Account record with login fields, contact and location text, head and background images, role,
 * platform, createTime and a follow flag. id is a boxed Long, so it can be null, while createTime
 * defaults to 0.
 */
package com.alsano.mrht.net.bean;

public class User {
    public Long id;
    public String username;
    public String verifyCode;
    public String pass;
    public String nickname;
    public String email;
    public String telephone;
    public String sex;
    public String country;
    public String province;
    public String city;
    public String location;
    public String headUrl;
    public String background;
    public String role;
    public String platform;
    public long createTime;
    public boolean follow;
}
