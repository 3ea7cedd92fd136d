/*
 * Holder of an int type, a target, a url and a keepTime long value.
 */
package com.alsano.mrht.net.bean;

public class LoadingConfig {
	public int type;
	public String target;
	public String url;
	public long keepTime;
}
