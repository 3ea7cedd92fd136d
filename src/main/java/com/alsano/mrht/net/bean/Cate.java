/*
 * Plain holder of a category id, name, background and display index.
 */
package com.alsano.mrht.net.bean;

public class Cate {
    public long id;
    public String name;
    public String background;
    public int index;
}
