/*
 * Minimal goods holder whose name starts empty and whose goodsinfoId may be null.
 */
package com.alsano.mrht.net.bean;

public class Goods {
    public long id;
    public String name = "";
    public String cover;

    public Long goodsinfoId;
}
