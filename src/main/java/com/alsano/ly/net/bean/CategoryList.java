/*
 * Three-level category tree: top entries hold ChildrenEntry children, which hold ChildrenEntry2
 * leaves.
 */
package com.alsano.ly.net.bean;

import java.util.List;

public class CategoryList {

	public long id;
	public long parentId;
	public String name;
	public int orders;
	public int level;

	public List<ChildrenEntry> childdren;

	public static class ChildrenEntry {
		public long id;
		public long parentId;
		public String name;
		public int orders;
		public int level;
		public List<ChildrenEntry2> childdren;
	}

	/**
	 * Leaf level with no children list, so the tree stops here.
	 */
	public static class ChildrenEntry2 {
		public long id;
		public long parentId;
		public String name;
		public int orders;
		public int level;

	}
}
