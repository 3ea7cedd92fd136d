/*
 * Holder for a live room's info; title starts empty, online and guest counts start at zero, and
 * the boxed ids may be null.
 */
package com.alsano.mrht.net.bean;

public class RoomInfoBean {

    public Long id;
    public String title = "";
    public boolean followed;
    public String anchorName;
    public long beginTime;
    public long endTime;
    public String postImage;
    public int praiseCount;
    public int online = 0;
    public int guestCount = 0;
    public Long anchorId;
    public String anchorHead;
    public String relationid;
}
