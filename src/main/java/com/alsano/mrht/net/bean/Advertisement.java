/*
 * Plain data holder for one advertisement's title, cover, description and link.
 */
package com.alsano.mrht.net.bean;

public class Advertisement {
    public String title;
    public String cover;
    public String desc;
    public String url;
}
