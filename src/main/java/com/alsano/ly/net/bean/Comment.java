/*
 * One comment or interaction record on an article. category holds a kind code, with text, agree,
 * reward and share given the values 0 to 3 here. The target fields name the user replied to.
 */
package com.alsano.ly.net.bean;

public class Comment {
	
	public static final int TEXT = 0;
	
	public static final int AGREE = 1;
	
	public static final int REWARD = 2;
	
	public static final int SHARE = 3;

	public long id;

	public int category;

	public long targetId;

	public long articleId;

	public long parentId;

	public String content;

	public Long userId;

	public Long createTime;

	public boolean action;

	public String userHead;

	public String userName;

	public String targetHead;

	public String targetName;
}
