/*
 * Result of saving a comment: the stored comment plus a Trace of counts.
 */
package com.alsano.ly.net.bean;

public class CommentResponse {
    public Comment comment;
    public Trace trace;
}
