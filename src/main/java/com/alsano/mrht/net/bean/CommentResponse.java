/*
 * Pairs a Comment with a Trace object in one holder.
 */
package com.alsano.mrht.net.bean;

public class CommentResponse {
    public Comment comment;
    public Trace trace;
}
