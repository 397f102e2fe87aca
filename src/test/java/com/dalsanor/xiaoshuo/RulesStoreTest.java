/*
 * Checks bookstore paging, category switching and which book ids end up in the local SQLite
 * caches, then checks that the detail screen refetches a chapter list that is shorter than the
 * server's. The list helpers and openStore come from BookstoreTest. keys reads the cached ids back
 * out of a database. Each side of the store (the man and woman lists) has its own category list
 * and book list, and the two sides are checked independently.
 */
package com.dalsanor.xiaoshuo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.widget.ListView;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.data.DatabaseHelperLength;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.dalsanor.xiaoshuo.BookstoreTest.catsOf;
import static com.dalsanor.xiaoshuo.BookstoreTest.item;
import static com.dalsanor.xiaoshuo.BookstoreTest.list;
import static com.dalsanor.xiaoshuo.BookstoreTest.loadMore;
import static com.dalsanor.xiaoshuo.BookstoreTest.tap;
import static org.junit.Assert.assertEquals;

public class RulesStoreTest extends AppTestCase {

    /**
     * Opens, or creates, the database named db and reads the bookid column from a table of the
     * same name, so it only fits databases whose main table shares their name. Duplicate ids
     * collapse in the set. The cursor is closed but the database handle is not.
     */
    static Set<String> keys(String db) {
        Set<String> s = new HashSet<>();
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, 0, null).rawQuery("select bookid from " + db, null);
        while (c.moveToNext()) s.add(c.getString(0));
        c.close();
        return s;
    }

    @Test
    public void pagesAppendCategoryTapsReplaceAndCacheKeys() throws Exception {
        MainActivity main = BookstoreTest.openStore();
        ListView cats = list(main, R.id.typeone_lists_man), books = list(main, R.id.typetwo_lists_man);
        ListView cats2 = list(main, R.id.typeone_lists_woman), books2 = list(main, R.id.typetwo_lists_woman);
        // Both sides are expected to show four categories once loaded.
        waitFor(() -> cats.getCount() == 4 && cats2.getCount() == 4);
        String rec = item(books, 0).getBookName(), rec2 = item(books2, 0).getBookName();
        // One more page takes the list from 20 rows to 27, and the first row is unchanged, so
        // pages append rather than replace.
        loadMore(books2);
        waitFor(() -> books2.getCount() == 27);
        assertEquals(rec2, item(books2, 0).getBookName());

        // Tapping category 2 replaces the rows with only "都市" books, nine of them.
        tap(cats, 2);
        waitFor(() -> catsOf(books).equals(Collections.singleton("都市")));
        assertEquals(9, books.getCount());
        tap(cats, 1);
        waitFor(() -> catsOf(books).equals(Collections.singleton("玄幻")));
        loadMore(books);
        waitFor(() -> books.getCount() == 27);
        tap(cats, 1); // the category's cache holds its first page only, and paging starts again
        waitFor(() -> books.getCount() == 20);
        loadMore(books);
        waitFor(() -> books.getCount() == 27);
        // Going back to category 0 restores the first recommended book with 20 rows, the first
        // page only.
        tap(cats, 0);
        waitFor(() -> rec.equals(item(books, 0).getBookName()));
        assertEquals(20, books.getCount());
        tap(cats2, 1);
        waitFor(() -> catsOf(books2).equals(Collections.singleton("古言")));
        tap(cats2, 0);
        waitFor(() -> rec2.equals(item(books2, 0).getBookName()));
        assertEquals(20, books2.getCount());
        // Each database is expected to hold exactly these ids after all the taps. Repeated visits
        // add no further keys.
        assertEquals(new HashSet<>(Arrays.asList("10086", "11", "12")), keys("myxiaoshuo_db"));
        assertEquals(new HashSet<>(Arrays.asList("2", "21")), keys("myxiaoshuo_dbs"));
    }

    @Test
    public void detailRefetchesChaptersWhenServerHasMore() {
        MainActivity main = BookstoreTest.openStore();
        Intent open = BookDetailTest.openBook(main, 1);
        String id = open.getStringExtra("bookid");
        // Opens the chapter-length cache at version 3, the same version ReaderShelfTest uses for
        // this database.
        SQLiteDatabase db = new DatabaseHelperLength(RuntimeEnvironment.getApplication(), "myxiaoshuo_length", null, 3).getWritableDatabase();
        // Stores a one-chapter list for this book, with a single path "/book/<id>/A1_<id>", so the
        // cached length is smaller than what the server holds.
        db.execSQL("insert into myxiaoshuo_length values(?,?,?)", new Object[]{id, "{\"code\":\"0\",\"message\":\"\",\"data\":{\"msgjson\":"
                + "[{\"chapter_name\":\"第1章\",\"local_path\":\"/book/" + id + "/A1_" + id + "\"}]}}", "1"});
        GetBooksActivity d = start(GetBooksActivity.class, open);
        // Passes only if the screen ends up with more than one chapter and the static circles list
        // matches listlength, meaning the stored one-chapter list was replaced.
        waitFor(() -> d.listlength > 1 && GetBooksActivity.circles.size() == d.listlength);
    }
}
