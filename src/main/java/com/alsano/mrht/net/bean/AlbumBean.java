/*
 * Serializable pair of an id and a url, both held as strings.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class AlbumBean implements Serializable {
    public String id;
    public String url;
}
