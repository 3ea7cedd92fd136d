/*
 * Holds an online count and a list of FansBean entries named broadcast.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class LiveSummary {
    public int online;
    public List<FansBean> broadcast;
}
