/*
 * Checks the bookstore page of ShuCityFragment and provides helpers that other tests reuse.
 * openStore clears the static book and chapter lists, starts the home screen, and waits for both
 * twenty-book lists and a user id. list finds a list inside the fragment, row builds a fresh row
 * view through the adapter, item reads a row's model, and tap clicks a row. The test covers
 * category filtering, load-more, advert and book rows, and the SQLite copy used on a second visit.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;
import com.dalsanor.xiaoshuo.model.BookListModel;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookstoreTest extends AppTestCase {

    /** Starts the home screen and waits for the guest user and both recommended lists of the bookstore page. */
    static MainActivity openStore() {
        // The lists are static and outlive an activity; clearing them keeps a previous test's
        // books from meeting the count of 20.
        ShuCityFragment.typelist1.clear();
        ShuCityFragment.typelist2.clear();
        GetBooksActivity.circles.clear();
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> list(main, R.id.typetwo_lists_man).getCount() == 20 && list(main, R.id.typetwo_lists_woman).getCount() == 20
                && !PublicURL.USERID.isEmpty());
        return main;
    }

    /**
     * Returns null while no ShuCityFragment is attached; waitFor treats the resulting exception as
     * not ready yet.
     */
    static ListView list(MainActivity main, int id) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShuCityFragment) return f.getView().findViewById(id);
        return null;
    }

    /**
     * Builds a new row through the adapter instead of reading on-screen children, so rows outside
     * the visible area can be checked too.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static BookListModel.book item(ListView list, int i) {
        return (BookListModel.book) list.getItemAtPosition(i);
    }

    /**
     * Only rows of type "0" contribute a category; rows of other types are skipped.
     */
    static Set<String> catsOf(ListView list) {
        Set<String> s = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) if (item(list, i).getType().equals("0")) s.add(item(list, i).getCatName());
        return s;
    }

    /**
     * Passes i as both the position and the id.
     */
    static void tap(ListView list, int i) {
        list.performItemClick(row(list, i), i, i);
    }

    /** The load-more the fragment registered on the list's XRefreshView. */
    static void loadMore(ListView list) throws Exception {
        // XRefreshView keeps its listener in a private field named listener; reflection reads it
        // from the list's parent and calls onLoadMore(false) as a pull would.
        Field f = XRefreshView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((XRefreshView.XRefreshViewListener) f.get(list.getParent())).onLoadMore(false);
    }

    /**
     * The table has the same name as its database, and every bookcity value has from replaced by
     * to.
     */
    static void rename(String db, String from, String to) {
        SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, 0, null);
        d.execSQL("update " + db + " set bookcity=replace(bookcity,?,?)", new Object[]{from, to});
    }

    @Test
    public void storeShowsCategoriesListsPagesAndOpensBooks() throws Exception {
        MainActivity main = openStore();
        ListView cats = list(main, R.id.typeone_lists_man), books = list(main, R.id.typetwo_lists_man);
        ListView cats2 = list(main, R.id.typeone_lists_woman), books2 = list(main, R.id.typetwo_lists_woman);
        // CHANNEL_AVD becomes "1" only once the channel answer arrives, since AppTestCase set it
        // to "0".
        waitFor(() -> cats.getCount() == 4 && cats2.getCount() == 4 && PublicURL.CHANNEL_AVD.equals("1"));
        assertEquals("玄幻", text(row(cats, 1), R.id.bookname));
        assertEquals("幻情", text(row(cats2, 3), R.id.bookname));
        assertEquals("1", text(row(books2, 0), R.id.ontext));
        String rec = item(books, 0).getBookName(), rec2 = item(books2, 0).getBookName();
        // Clicking nv must make the woman list group visible.
        main.findViewById(R.id.nv).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.woman).getVisibility());
        tap(cats, 1);
        // Tapping category row 1 reloads the first book list with that category only.
        waitFor(() -> catsOf(books).equals(Collections.singleton("玄幻")));
        assertEquals(20, books.getCount());
        String first = text(row(books, 0), R.id.bookname);
        loadMore(books);
        // Load-more appends rather than replaces: 20 rows become 27, and row 0 remains the same
        // book.
        waitFor(() -> books.getCount() == 27);
        assertEquals(first, text(row(books, 0), R.id.bookname));
        assertEquals(Collections.singleton("玄幻"), catsOf(books));

        // Row 8 is an advert row: its check mark is gone, its picture is shown, and a tap on it
        // opens the web screen.
        View ad = row(books, 8);
        assertEquals(View.GONE, ad.findViewById(R.id.item_check).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.advimg).getVisibility());
        tap(books, 8);
        Intent web = next(main);
        assertEquals(H5sActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("path").endsWith("/page/list1"));
        // Row 21 lies in the appended page, so its detail intent proves that loaded rows open
        // books.
        tap(books, 21);
        Intent detail = next(main);
        assertEquals(GetBooksActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item(books, 21).getBookId(), detail.getStringExtra("bookid"));
        assertEquals(text(row(books, 21), R.id.bookname), detail.getStringExtra("bookname"));
        assertEquals("1", detail.getStringExtra("booklisttype"));

        // a second visit shows the recommended lists from SQLite, not from the server
        rename("myxiaoshuo_db", rec, "缓存男");
        rename("myxiaoshuo_dbs", rec2, "缓存女");
        MainActivity again = start(MainActivity.class, null);
        waitFor(() -> list(again, R.id.typetwo_lists_man).getCount() == 20 && list(again, R.id.typetwo_lists_woman).getCount() == 20);
        assertEquals("缓存男", text(row(list(again, R.id.typetwo_lists_man), 0), R.id.bookname));
        assertEquals("缓存女", text(row(list(again, R.id.typetwo_lists_woman), 0), R.id.bookname));
    }
}
