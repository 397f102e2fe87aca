/*
 * Tests the bookshelf fragment: its empty state, the link to the store page, the rows for books
 * added on the server, the intent extras sent when a row is tapped, and long-press deletion both
 * locally and on the server. Books are added with a direct POST to ADD_SHUJIA and then pulled in
 * by calling the refresh listener. Each test must call openShelf first, because it sets main and
 * root, which every other helper reads.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsanor.xiaoshuo.content.ContentsActivity;
import com.dalsanor.xiaoshuo.homefragment.ShuJiaFragment;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ShelfTest extends AppTestCase {
    /**
     * Set by openShelf; tap and the long-press test read started intents from it.
     */
    private MainActivity main;
    /**
     * Shelf fragment's view, found in openShelf; list, item and refresh all search inside it.
     */
    private View root;

    @Test
    public void shelfListsResumesDeletesAndLeadsToStore() throws Exception {
        openShelf();
        root.findViewById(R.id.toshucheng).performClick();
        // Page 1 of the home pager is the store.
        assertEquals(1, MainActivity.home_pager.getCurrentItem());
        add("5", 1);
        add("7", 3);
        refresh(2);
        assertEquals(View.GONE, root.findViewById(R.id.nobooks).getVisibility());
        // The book added last ("7") is at the top, so the newest entry comes first.
        assertEquals("苍穹战神", text(item(0), R.id.bookname));
        Intent read = tap(0);
        assertEquals(ContentsActivity.class.getName(), read.getComponent().getClassName());
        // position is the zero-based chapter index, so chapter 3 gives "2", and urlr is the saved
        // chapter path.
        assertEquals("2", read.getStringExtra("position"));
        assertEquals("/book/7/A3_7", read.getStringExtra("urlr"));
        assertEquals("7", read.getStringExtra("bookid"));
        item(0).findViewById(R.id.bookimg).performLongClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除") != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("龙渊帝尊", text(item(0), R.id.bookname));
        // Deleting also removes the entry on the server: the shelf list fetched afterwards no
        // longer contains bookId 7.
        assertFalse(PublicHttp.GETLOGIN(PublicURL.GET_SHUJIA + "1&userId=" + PublicURL.USERID).contains("\"bookId\":\"7\""));
    }

    @Test
    public void tapPassesChapterIndexAndEarlierChapters() throws Exception {
        openShelf();
        add("7", 1);
        add("8", 2);
        add("9", 3);
        refresh(3);
        Intent second = tap(1);
        assertEquals("1", second.getStringExtra("position"));
        // url holds the previous chapter and the saved one. Chapter 2 of book 8 gives "A1_8,A2_8",
        // chapter 1 has nothing before it, and chapter 3 of book 9 gives "A2_9,A3_9".
        assertEquals("/book/8/A1_8,/book/8/A2_8", second.getStringExtra("url"));
        Intent first = tap(2);
        assertEquals("0", first.getStringExtra("position"));
        assertEquals("/book/7/A1_7", first.getStringExtra("url"));
        assertEquals("/book/9/A2_9,/book/9/A3_9", tap(0).getStringExtra("url"));
    }

    @Test
    public void longPressShowsDeleteWithoutOpeningTheBook() throws Exception {
        openShelf();
        add("7", 1);
        refresh(1);
        View cover = item(0).findViewById(R.id.bookimg);
        // Press, then idle the main looper for 1 s so the long-press timer fires, then release.
        // The delete dialog must show and no activity may start, so the release after a long press
        // does not count as a tap.
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertNull(next(main));
    }

    private void openShelf() {
        main = start(MainActivity.class, null);
        // Shelf requests use USERID, so the guest login must have finished before the fragment is
        // used.
        waitFor(() -> !PublicURL.USERID.equals(""));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShuJiaFragment) root = f.getView();
        }
        // The empty view being visible shows that the first load has finished with no books.
        waitFor(() -> root.findViewById(R.id.nobooks).getVisibility() == View.VISIBLE);
    }

    private static void add(String book, int chapter) {
        post(PublicURL.ADD_SHUJIA, book, chapter);
    }

    /**
     * Builds the shelf JSON body with an empty preContentName and preContentUrl
     * "/book/<book>/A<chapter>_<book>". For example, book "7" chapter 3 gives "/book/7/A3_7". The
     * address decides which shelf call is made.
     */
    static void post(String address, String book, int chapter) {
        PublicHttp.PostHttp("{\"preContentName\":\"\",\"userId\":\"" + PublicURL.USERID + "\",\"bookId\":\"" + book
                + "\",\"preContentUrl\":\"/book/" + book + "/A" + chapter + "_" + book + "\"}", address);
    }

    private void refresh(int count) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // as a pull would, without the gesture. This depends on that field name in the androidx
        // class.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(root.findViewById(R.id.mMainRefresh))).onRefresh();
        // Waits for the row count and for the last row to be laid out, because item returns null
        // for positions the layout manager has not laid out yet.
        waitFor(() -> list().getAdapter().getItemCount() == count && item(count - 1) != null);
    }

    private RecyclerView list() {
        return root.findViewById(R.id.shujia_lists);
    }

    private View item(int i) {
        return list().getLayoutManager().findViewByPosition(i);
    }

    /**
     * Clicks the title rather than the cover, which has its own long-press handler.
     */
    private Intent tap(int i) {
        item(i).findViewById(R.id.bookname).performClick();
        return next(main);
    }
}
