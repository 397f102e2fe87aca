/*
 * Checks the chapter list. The test searches the first bookstore list for a book row whose last
 * chapter starts with "第5章", opens its detail screen, then the chapter list, and taps the fifth
 * chapter to check the reader intent.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.widget.ListView;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;

import org.junit.Test;

import static com.dalsanor.xiaoshuo.activity.GetBooksActivity.circles;
import static org.junit.Assert.assertEquals;

public class ChapterListTest extends AppTestCase {

    @Test
    public void chapterTapOpensReaderThere() {
        MainActivity main = BookstoreTest.openStore();
        ListView books = BookstoreTest.list(main, R.id.typetwo_lists_man);
        int i = 0;
        while (!"0".equals(BookstoreTest.item(books, i).getType()) || !BookstoreTest.item(books, i).getLastIndexName().startsWith("第5章")) i++;
        Intent open = BookDetailTest.openBook(main, i);
        GetBooksActivity d = start(GetBooksActivity.class, open);
        waitFor(() -> circles.size() == 5);
        d.findViewById(R.id.zhangjie).performClick();
        XiaoShuoListActivity chapters = start(XiaoShuoListActivity.class, next(d));
        ListView list = chapters.findViewById(R.id.knowledge_lists);
        assertEquals(5, list.getCount());
        assertEquals(circles.get(4).getChapter_name(), text(BookstoreTest.row(list, 4), R.id.bookname));
        BookstoreTest.tap(list, 4);
        Intent read = next(chapters);
        // For position 4 the reader intent carries top position 1, and its index extra is "5", one
        // more than the position.
        BookDetailTest.assertReads(read, circles.get(4).getLocal_path(), 4, 1, open.getStringExtra("bookid"));
        assertEquals("5", read.getStringExtra("index"));
    }
}
