/*
 * Splits one chapter's text into pages of whole lines measured with the given Paint, and tags each
 * page with the title, its index and the page total. mPageSum is a static copy of the latest
 * total, set by ReaderManager.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页：按宽高、字号、行距把章节文本切成页
 */
public class ReaderResolve {
    //当前章节的页数
    public static int mPageSum = 0;

    /**
     * index counts from 0 and sum is the chapter's page count; ReaderView draws them as
     * index+1/sum.
     */
    static class Page {
        String title;
        int index, sum;
        final List<String> lines = new ArrayList<>();
    }

    static List<Page> resolve(String title, String text, Paint paint, float width, float height, int lineSpace) {
        List<Page> pages = new ArrayList<>();
        // n lines need n text heights but only n-1 gaps, hence the extra lineSpace. Example:
        // height 1800, size 44, space 30 gives 1830/74, so 24 rows. The result is never below 1.
        int rows = Math.max(1, (int) ((height + lineSpace) / (paint.getTextSize() + lineSpace)));
        Page page = null;
        for (String para : text.split("\n")) {
            // Strips leading ASCII and ideographic spaces. trim also drops a trailing \r from CRLF
            // text, and blank paragraphs add no lines.
            para = para.replaceAll("^[\\s\u3000]+", "").trim();//去掉原有缩进
            if (para.length() > 0)
                para = "\u3000\u3000" + para;//段首缩进
            while (para.length() > 0) {
                // breakText returns how many characters fit the width. Forcing at least one lets a
                // character wider than the line still advance, so the loop ends.
                int n = Math.max(1, paint.breakText(para, true, width, null));
                if (page == null || page.lines.size() == rows) {
                    page = new Page();
                    pages.add(page);
                }
                page.lines.add(para.substring(0, n));
                // Wrapped lines are trimmed, so a continuation line never starts with a space.
                para = para.substring(n).trim();
            }
        }
        // Empty text still gives one blank page, so callers always receive at least one page.
        if (pages.isEmpty())
            pages.add(new Page());
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).title = title;
            pages.get(i).index = i;
            pages.get(i).sum = pages.size();
        }
        return pages;
    }
}
