/*
 * Checks the book detail screen, GetBooksActivity, reached from the bookstore's first list.
 * openBook taps a row and returns the detail intent the home screen started. assertReads compares
 * a reader intent's extras with the chapter list held in the static GetBooksActivity.circles. One
 * test walks through adding and removing the book from the shelf, reading from the start, and,
 * after a recorded history entry, continuing from the last chapter with chapters read back from
 * the local database. The other test replaces the static recommendation list to check that the
 * book shown is left out of the three suggestions.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.content.ContentActivity;
import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;
import com.dalsanor.xiaoshuo.model.BookListModel;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.dalsanor.xiaoshuo.activity.GetBooksActivity.circles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookDetailTest extends AppTestCase {

    static Intent openBook(MainActivity main, int i) {
        ListView books = BookstoreTest.list(main, R.id.typetwo_lists_man);
        BookstoreTest.tap(books, i);
        return next(main);
    }

    /**
     * circlessize is compared with the static list at call time, so call this before anything
     * reloads circles.
     */
    static void assertReads(Intent read, String url, int position, int top, String id) {
        assertEquals(ContentActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(url, read.getStringExtra("url"));
        assertEquals(position + "", read.getStringExtra("position"));
        assertEquals(top + "", read.getStringExtra("topposition"));
        assertEquals(circles.size() + "", read.getStringExtra("circlessize"));
        assertEquals(id, read.getStringExtra("bookid"));
    }

    @Test
    public void detailShowsStateShelfReadingAndChapters() {
        MainActivity main = BookstoreTest.openStore();
        Intent open = openBook(main, 1);
        String id = open.getStringExtra("bookid");
        GetBooksActivity d = start(GetBooksActivity.class, open);
        View v = d.getWindow().getDecorView();
        // Waits until listlength is positive and circles holds exactly that many chapters; before
        // that the labels and chapter names are not final.
        waitFor(() -> d.listlength > 0 && circles.size() == d.listlength);
        assertEquals(open.getStringExtra("bookname"), text(v, R.id.bookname));
        assertEquals("加入书架", text(v, R.id.add_text));
        assertEquals("免费阅读", text(v, R.id.look_book_text));
        assertTrue(circles.get(0).getChapter_name().startsWith("第1章"));
        List<String> names = new ArrayList<>();
        for (BookListModel.book b : ShuCityFragment.typelist1) names.add(b.getBookName() == null ? "" : b.getBookName());
        // Each of the three suggestion slots must show a name from the first recommended list; a
        // null name is mapped to "" so that a blank slot still matches.
        for (int r : new int[]{R.id.one_bookname, R.id.two_bookname, R.id.three_bookname}) assertTrue(names.contains(text(v, r)));

        d.findViewById(R.id.look_book).performClick();
        // Reading from the start opens chapter 0 at top position 0.
        assertReads(next(d), circles.get(0).getLocal_path(), 0, 0, id);
        d.findViewById(R.id.add_shujia).performClick();
        waitFor(() -> text(v, R.id.add_text).equals("移除书架"));

        // the reader records the last chapter; the cached chapter list is marked to see it replayed
        int n = circles.size();
        String last = circles.get(n - 1).getLocal_path();
        // Posts a history entry straight to the server with the last chapter's path, so that the
        // next detail screen offers to continue there.
        PublicHttp.PostHttp("{\"preContentName\":\"\",\"userId\":\"" + PublicURL.USERID + "\",\"bookId\":\"" + id
                + "\",\"preContentUrl\":\"" + last + "\"}", PublicURL.ADD_LISHI);
        // Renames chapter 1 in this book's cached row; seeing "缓存1章" afterwards proves the second
        // screen took its chapter list from SQLite.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("myxiaoshuo_length", 0, null)
                .execSQL("update myxiaoshuo_length set booklength=replace(booklength,'第1章','缓存1章') where bookname=?", new Object[]{id});
        GetBooksActivity d2 = start(GetBooksActivity.class, open);
        View v2 = d2.getWindow().getDecorView();
        waitFor(() -> circles.size() == n && text(v2, R.id.look_book_text).equals("继续阅读"));
        assertEquals("移除书架", text(v2, R.id.add_text));
        assertTrue(circles.get(0).getChapter_name().startsWith("缓存1章"));
        d2.findViewById(R.id.look_book).performClick();
        // Continuing opens the last chapter: for n chapters the position is n-1 and the top
        // position n-3, so with 10 chapters they are 9 and 7.
        assertReads(next(d2), last, n - 1, n - 3, id);

        d2.findViewById(R.id.add_shujia).performClick();
        waitFor(() -> text(v2, R.id.add_text).equals("加入书架"));
        // Confirms on the server, through the type-1 shelf list, that this book id no longer
        // appears after removal.
        assertFalse(PublicHttp.GETLOGIN(PublicURL.GET_SHUJIA + "1&userId=" + PublicURL.USERID).contains("\"bookId\":\"" + id + "\""));
        d2.findViewById(R.id.zhangjie).performClick();
        Intent chapters = next(d2);
        assertEquals(XiaoShuoListActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals(id, chapters.getStringExtra("bookid"));
    }

    @Test
    public void recommendationsLeaveOutTheBookShown() {
        // Saves the shared static list so that the finally block can restore it for later tests.
        List<BookListModel.book> store = new ArrayList<>(ShuCityFragment.typelist1);
        ShuCityFragment.typelist1.clear();
        // Takes two books from page 1 of the recommendations: the first is shown, and the second
        // is the only other candidate.
        ShuCityFragment.typelist1.addAll(new Gson().fromJson(PublicHttp.GETLOGIN(PublicURL.TUIJIANBOOKS + "1&page=1&pageSize=2"),
                BookListModel.class).getData().getBook());
        try {
            BookListModel.book shown = ShuCityFragment.typelist1.get(0);
            GetBooksActivity d = start(GetBooksActivity.class, new Intent().putExtra("bookid", shown.getBookId())
                    .putExtra("jianjie", shown.getBookDesc()).putExtra("BookStatus", shown.getBookStatus()).putExtra("booklisttype", "1"));
            // With the shown book excluded, all three slots can only hold the second book's name.
            for (int r : new int[]{R.id.one_bookname, R.id.two_bookname, R.id.three_bookname})
                assertEquals(ShuCityFragment.typelist1.get(1).getBookName(), text(d.getWindow().getDecorView(), r));
        } finally {
            ShuCityFragment.typelist1.clear();
            ShuCityFragment.typelist1.addAll(store);
        }
    }
}
