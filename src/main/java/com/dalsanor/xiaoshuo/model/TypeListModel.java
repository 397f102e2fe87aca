/*
 * Holds the category list, where each entry pairs a catId with the catName shown for it.
 */
package com.dalsanor.xiaoshuo.model;

import java.util.List;

public class TypeListModel {

    /** Here data is the category list itself. */
    public List<data> data;

    public List<data> getData() {
        return data;
    }

    public class data {
        public String catId;
        public String catName;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }
    }
}
