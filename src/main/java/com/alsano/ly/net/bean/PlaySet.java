/*
 * Holds a single playback URL.
 */
package com.alsano.ly.net.bean;

public class PlaySet {

	public String url;
}
