/*
 * Counters for one item: comments, shares, agree, and reward as a long.
 */
package com.alsano.mrht.net.bean;

public class Trace {
	public int comments;
	public int shares;
	public int agree;
	public long reward;
}
