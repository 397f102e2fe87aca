/*
 * Plain holder for one table-of-contents entry: a chapter id and a chapter name, both null until
 * they are set.
 */
package com.dalsanor.xiaoshuo.reader;

/**
 * 章节目录项
 */
public class ChapterItemBean {
    private String chapterId;
    private String chapterName;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
