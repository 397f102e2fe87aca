/*
 * Holds shelf or history entries under data.hisToShelf. Each entry carries a book's details plus a
 * reading position: preContentUrl and preContentName for the chapter last read, and lastone and
 * lasttwo for the chapters before it. All values are strings straight from the JSON.
 */
package com.dalsanor.xiaoshuo.model;

import java.util.List;

public class ShuJiaModel {

    public data data;

    public data getData() {
        return data;
    }

    public class data {
        public List<hisToShelf> hisToShelf;

        public List<hisToShelf> getHisToShelf() {
            return hisToShelf;
        }
    }

    /**
     * A shelf or history entry. lastone and lasttwo are the paths of the one and two chapters
     * before preContentUrl, "" where there is none.
     */
    public class hisToShelf {
        public String bookId;
        public String bookName;
        public String authorName;
        public String bookDesc;
        public String picUrl;
        public String lastIndexName;
        public String bookStatus;
        public String catName;
        public String preContentUrl;
        public String preContentName;
        /**
         * Test these with isEmpty, since a missing chapter is "" and not null. For example, with
         * the second chapter last read, lastone is the first chapter's path and lasttwo is "".
         */
        public String lastone;
        public String lasttwo;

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

        public String getPreContentName() {
            return preContentName;
        }

        public String getLastone() {
            return lastone;
        }

        public String getLasttwo() {
            return lasttwo;
        }
    }
}
