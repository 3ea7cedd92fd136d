/*
 * Plain holder of one keyword and its id.
 */
package com.alsano.mrht.net.bean;

public class HotKeyBean {
    public long id;
    public String keyword;
}
