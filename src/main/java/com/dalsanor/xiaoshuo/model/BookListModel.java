/*
 * Holds a home-list answer under data.book, where each row is either a book or an advert, told
 * apart by type. Callers walk getData().getBook() and branch on getType(). Book rows use the book
 * fields and advert rows use adType, url and picture, and any field the JSON lacks stays null.
 */
package com.dalsanor.xiaoshuo.model;

import java.util.List;

public class BookListModel {

    /**
     * data and book stay null when the JSON lacks those keys, so getData().getBook() throws on an
     * answer without them.
     */
    public data data;

    public data getData() {
        return data;
    }

    public class data {
        public List<book> book;

        public List<book> getBook() {
            return book;
        }
    }

    /** type "0" is a book; any other type is an advert row using adType, url and picture. */
    public class book {
        /**
         * type is a string, so "0" has to be compared as text and not as a number.
         */
        public String type;
        public String bookId;
        public String bookName;
        public String authorName;
        public String bookDesc;
        public String picUrl;
        public String lastIndexName;
        public String bookStatus;
        public String catName;
        public String preContentUrl;
        public String adType;
        public String url;
        public String picture;

        public String getType() {
            return type;
        }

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

        public String getAdType() {
            return adType;
        }

        public String getUrl() {
            return url;
        }

        public String getPicture() {
            return picture;
        }
    }
}
