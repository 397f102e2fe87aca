/*
 * Receives ReaderManager events: download start, success and error per chapter index, each page
 * change, and each chapter opening, where onChapterChanged comes just before onPageChanged.
 */
package com.dalsanor.xiaoshuo.reader.widget;

/**
 * 阅读状态回调（主线程）；章节下标指适配器章节表中的位置
 */
public interface OnReaderWatcherListener {
    void onChapterDownloadStart(int chapterIndex);

    void onChapterDownloadSuccess(int chapterIndex);

    void onChapterDownloadError(int chapterIndex);

    //每次翻页（含打开章节）
    void onPageChanged(int pageIndex);

    //打开章节：章节下标、页下标、章节名
    void onChapterChanged(int position, int progress, String chapterName);
}
