/*
 * Holds search results nested three levels deep, as data.book.list. Each list entry is one hit
 * with the same book fields as a book-list row but without type or advert fields.
 * getData().getBook().getList() throws a NullPointerException if either outer level is missing
 * from the answer.
 */
package com.dalsanor.xiaoshuo.model;

import java.util.List;

public class SelectModel {

    public data data;

    public data getData() {
        return data;
    }

    public class data {
        public book book;

        public book getBook() {
            return book;
        }
    }

    /**
     * book here wraps the hit list and is not a single book.
     */
    public class book {
        public List<list> list;

        public List<list> getList() {
            return list;
        }
    }

    /** One search hit. */
    public class list {
        /**
         * Fields are filled by matching JSON key names, so each name must stay exactly as the
         * server spells it.
         */
        public String bookId;
        public String bookName;
        public String authorName;
        public String bookDesc;
        public String picUrl;
        public String lastIndexName;
        public String bookStatus;
        public String catName;
        public String preContentUrl;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getBookDesc() {
            return bookDesc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLastIndexName() {
            return lastIndexName;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public String getCatName() {
            return catName;
        }

        public String getPreContentUrl() {
            return preContentUrl;
        }
    }
}
