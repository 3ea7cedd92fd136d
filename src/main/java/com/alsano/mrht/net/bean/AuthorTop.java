/*
 * Plain holder for a ranked author, with its position in index.
 */
package com.alsano.mrht.net.bean;

public class AuthorTop {
    public String desc;
    public Long id;
    public int index;
    public Long userId;
    public String userhead;
    public String username;
}
