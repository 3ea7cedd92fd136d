/*
 * Counts of agrees, shares and comments, plus a reward total.
 */
package com.alsano.ly.net.bean;

public class Trace {
	
	public int agree;
	
	public int shares;
	
	public long reward;
	
	public int comments;
	
}
