/*
 * Entry under editing; key defaults to creation time in milliseconds, so entries made in the same
 * millisecond share it.
 */
package com.alsano.ly.net.bean;

public class EntryInfo extends Entry {
    public Long key = System.currentTimeMillis();
    public boolean isEdited = false;
    
    public String path;
}
