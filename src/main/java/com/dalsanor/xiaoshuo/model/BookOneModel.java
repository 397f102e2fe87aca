/*
 * Plain data holders for one book lookup reply: a status code and message, plus a nested data
 * object that carries one book record and a page count. Every value, numeric-looking ones
 * included, is kept as a String, so callers parse numbers or dates themselves. Fields are public
 * and the setters only assign, so writing a field directly and calling its setter have the same
 * effect, and nothing checks or converts a value. Both nested types are non-static inner classes,
 * so each instance is tied to an enclosing instance of the type that declares it.
 */
package com.dalsanor.xiaoshuo.model;

public class BookOneModel {

    /**
     * Kept as text, so a reply code such as 0 is held as the string "0" and comparisons must be
     * string comparisons.
     */
    public String code;
    public String message;
    /**
     * The field and its type share the name data; Java tells them apart by context, so data.book
     * reads the field and new data() names the type.
     */
    public data data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(data data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored reference itself, so changes made to the returned object show up in this
     * model; null until setData is called or the field is assigned.
     */
    public data getData() {
        return data;
    }


    /**
     * Non-static inner class: creating one outside BookOneModel needs an enclosing instance,
     * written as model.new data().
     */
    public class data {
        public book book;
        /**
         * Held as a string rather than an int, so no range or sign is enforced here.
         */
        public String pageCount;

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setBook(book book) {
            this.book = book;
        }

        public book getBook() {
            return book;
        }


    }

    /**
     * Also a non-static inner class of BookOneModel, so an instance is built as model.new book()
     * even though it is usually reached through a data object.
     */
    public class book {
        /**
         * All 27 fields are Strings that stay null until assigned, and each one has its own getter
         * and setter pair below.
         */
        public String preContentName;
        public String fristName;
        public String catId;
        public String preContentUrl;
        public String shelfId;
        public String historyId;
        public String bookDetailDivid;
        public String bookIndexDivid;
        public String bookIndexUrl;
        public String picUrl;
        public String fristUrl;
        public String bookId;
        public String bookName;
        public String catName;
        public String authorName;
        public String bookDesc;
        public String score;
        public String bookStatus;
        public String visitCount;
        public String lastIndexName;
        public String lastIndexUpdateTime;
        public String updateTime;
        public String domainName;
        /**
         * shelfd and historyd are separate fields from shelfId and historyId, each with its own
         * accessors, so setting one never changes the other.
         */
        public String shelfd;
        public String historyd;
        public String bookLength;
        public String hisContentUrl;


        public String getPreContentName() {
            return preContentName;
        }
        public void setPreContentName(String preContentName) {
            this.preContentName = preContentName;
        }
        public String getFristName() {
            return fristName;
        }
        public void setFristName(String fristName) {
            this.fristName = fristName;
        }

        /**
         * Setters store the argument unchanged: null, empty or badly formed strings are accepted
         * as they are.
         */
        public void setCatId(String catId) {
            this.catId = catId;
        }


        public String getCatId() {
            return catId;
        }

        public String getPicUrl() {
            return picUrl;
        }
        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }


        public String getBookName() {
            return bookName;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setBookDesc(String bookDesc) {
            this.bookDesc = bookDesc;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getBookDesc() {
            return bookDesc;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public void setBookStatus(String bookStatus) {
            this.bookStatus = bookStatus;
        }

        public String getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(String visitCount) {
            this.visitCount = visitCount;
        }

        public String getLastIndexName() {
            return lastIndexName;
        }

        public void setLastIndexName(String lastIndexName) {
            this.lastIndexName = lastIndexName;
        }

        public String getLastIndexUpdateTime() {
            return lastIndexUpdateTime;
        }

        public void setLastIndexUpdateTime(String lastIndexUpdateTime) {
            this.lastIndexUpdateTime = lastIndexUpdateTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }


        public String getBookIndexUrl() {
            return bookIndexUrl;
        }

        public void setBookIndexUrl(String bookIndexUrl) {
            this.bookIndexUrl = bookIndexUrl;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public String getBookIndexDivid() {
            return bookIndexDivid;
        }

        public void setBookIndexDivid(String bookIndexDivid) {
            this.bookIndexDivid = bookIndexDivid;
        }

        public String getBookDetailDivid() {
            return bookDetailDivid;
        }

        public void setBookDetailDivid(String bookDetailDivid) {
            this.bookDetailDivid = bookDetailDivid;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getFristUrl() {
            return fristUrl;
        }

        public void setFristUrl(String fristUrl) {
            this.fristUrl = fristUrl;
        }

        public String getShelfd() {
            return shelfd;
        }

        public void setShelfd(String shelfd) {
            this.shelfd = shelfd;
        }

        public String getPreContentUrl() {
            return preContentUrl;
        }

        public void setPreContentUrl(String preContentUrl) {
            this.preContentUrl = preContentUrl;
        }

        public String getShelfId() {
            return shelfId;
        }

        public void setShelfId(String shelfId) {
            this.shelfId = shelfId;
        }

        public String getHistoryd() {
            return historyd;
        }

        public void setHistoryd(String historyd) {
            this.historyd = historyd;
        }

        public String getHisContentUrl() {
            return hisContentUrl;
        }

        public void setHisContentUrl(String hisContentUrl) {
            this.hisContentUrl = hisContentUrl;
        }

        public String getHistoryId() {
            return historyId;
        }

        public void setHistoryId(String historyId) {
            this.historyId = historyId;
        }
        public String getBookLength() {
            return bookLength;
        }

        public void setBookLength(String bookLength) {
            this.bookLength = bookLength;
        }
    }
}
