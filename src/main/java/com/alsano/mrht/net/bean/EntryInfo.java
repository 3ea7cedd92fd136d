/*
 * Entry plus a local path, an edited flag, and a key set to the creation time in milliseconds.
 */
package com.alsano.mrht.net.bean;

public class EntryInfo extends Entry {
    public Long key = System.currentTimeMillis();
    public String path;
    public boolean isEdited = false;

}
