/*
 * Three-level category tree: a CategoryList holds ChildrenEntry children, each of which holds
 * ChildrenEntry2 leaves with no child list of their own.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class CategoryList {

    public long id;
    public String name;
    public int orders;
    public int level;
    public long parentId;

    public List<ChildrenEntry> childdren;

    /**
     * Static nested, so a ChildrenEntry can be created without an enclosing CategoryList instance.
     */
    public static class ChildrenEntry{
        public long id;
        public String name;
        public int orders;
        public int level;
        public long parentId;

        public List<ChildrenEntry2> childdren;
    }

    public static class ChildrenEntry2{
        public long id;
        public String name;
        public int orders;
        public int level;
        public long parentId;
    }
}
