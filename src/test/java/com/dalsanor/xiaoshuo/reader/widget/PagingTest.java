package com.dalsanor.xiaoshuo.reader.widget;

import com.dalsanor.xiaoshuo.AppTestCase;
import com.dalsanor.xiaoshuo.reader.TurnStatus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * Native graphics make text measurement real, and 360x640 dp at xhdpi lays out to 720x1280 px.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagingTest extends AppTestCase {
    /**
     * One paragraph: two ideographic spaces, text, then a newline.
     */
    static final String PARA = "\u3000\u3000山路弯弯，少年背着行囊一步一步往上走，身后的村庄渐渐隐没在云雾之中。\n";

    //720x1280 的阅读控件，第 i 章是 texts[i]
    static ReaderView reader(String... texts) {
        // A standalone ReaderView with no activity. Chapter k's cache key is "c"+k, its name is
        // "第(k+1)章", and its content is texts[k] returned as is.
        ReaderView v = new ReaderView(RuntimeEnvironment.getApplication());
        v.setReaderManager(new ReaderView.ReaderManager());
        ReaderView.Adapter<Integer, String> a = new ReaderView.Adapter<Integer, String>() {
            public String obtainCacheKey(Integer k) {
                return "c" + k;
            }

            public String obtainChapterName(Integer k) {
                return "第" + (k + 1) + "章";
            }

            public String obtainChapterContent(String t) {
                return t;
            }

            public String downLoad(Integer k) {
                return texts[k];
            }
        };
        // subList allows at most three chapters; more texts would throw.
        a.setChapterList(Arrays.asList(0, 1, 2).subList(0, texts.length));
        v.setAdapter(a);
        // Laid out by hand, since pages depend on the view's size.
        v.layout(0, 0, 720, 1280);
        return v;
    }

    static String repeat(int n) {
        // n NUL characters each replaced by PARA, so repeat(2) is PARA twice and repeat(0) is
        // empty.
        return new String(new char[n]).replace("\0", PARA);
    }

    @Test
    public void moreTextOrBiggerTextSizeGivesMorePages() {
        ReaderView v = reader(repeat(6), repeat(12));
        ReaderView.ReaderManager m = v.mManager;
        // Nothing is cached yet, so the first turn only starts loading and returns DOWNLOADING.
        assertEquals(TurnStatus.DOWNLOADING, m.toNextChapter());
        // Waits for a page and for chapter 1 ("c1") to be cached, which shows the next chapter is
        // fetched in advance.
        waitFor(() -> m.page() != null && m.getCache().get("c1") != null);
        int small = ReaderResolve.mPageSum;
        assertTrue(small > 1);
        // The first line keeps the two-space indent.
        assertEquals("\u3000\u3000山", m.page().lines.get(0).substring(0, 3));
        // Chapter 1 is already cached, so this turn succeeds at once and mPageSum now holds its
        // count.
        assertEquals(TurnStatus.LOAD_SUCCESS, m.toNextChapter());
        int more = ReaderResolve.mPageSum;
        assertTrue(more > small);
        // Changing the text size re-pages at once, and mPages holds exactly the new page count.
        v.setTextSize(88);
        assertTrue(ReaderResolve.mPageSum > more);
        assertEquals(ReaderResolve.mPageSum, m.mPages.size());
    }

    @Test
    public void statusAtBothEndsOfTheLoadedList() {
        ReaderView.ReaderManager m = reader(repeat(6), repeat(6)).mManager;
        // From chapter 0 there is no previous chapter, even before anything has loaded.
        assertEquals(TurnStatus.NO_PREV_CHAPTER, m.toPrevChapter());
        assertEquals(TurnStatus.DOWNLOADING, m.toNextChapter());
        waitFor(() -> m.page() != null && m.getCache().get("c1") != null);
        assertEquals(TurnStatus.NO_PREV_CHAPTER, m.toPrevPage());
        assertEquals(TurnStatus.LOAD_SUCCESS, m.toNextPage());
        assertEquals(1, m.mPage);
        // Integer.MAX_VALUE as the page lands on the last page, mPageSum - 1.
        assertEquals(TurnStatus.LOAD_SUCCESS, m.toSpecifiedChapter(1, Integer.MAX_VALUE));
        assertEquals(ReaderResolve.mPageSum - 1, m.mPage);
        // On the last page of the last chapter, both page and chapter turns report
        // NO_NEXT_CHAPTER.
        assertEquals(TurnStatus.NO_NEXT_CHAPTER, m.toNextPage());
        assertEquals(TurnStatus.NO_NEXT_CHAPTER, m.toNextChapter(0));
        assertEquals(TurnStatus.LOAD_SUCCESS, m.toPrevChapter(0));
        assertEquals(0, m.mChapter);
        assertEquals(TurnStatus.NO_PREV_CHAPTER, m.toPrevChapter());
    }
}
