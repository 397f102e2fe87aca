package com.dalsanor.xiaoshuo.reader;

/**
 * 章节下载结果（正文由适配器的 obtainChapterContent 给出）
 */
public class ChapterContentBean {
}
