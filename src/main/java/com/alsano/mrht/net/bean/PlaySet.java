/*
 * Holder of a single url string.
 */
package com.alsano.mrht.net.bean;

public class PlaySet {
	public String url;
}
