/*
 * Checks the reading history screen, LiShiActivity, opened from the home screen's look entry. With
 * no history it shows the empty view and hides the list. After two entries are posted through
 * ShelfTest.post, it lists them with the later one first, and a row tap opens the book detail. A
 * second test points the list address at port 0 and checks that the loading dialog closes.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.activity.LiShiActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class HistoryTest extends AppTestCase {

    @Test
    public void historyListsReadBooksAndOpensDetail() {
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> !PublicURL.USERID.equals(""));
        main.findViewById(R.id.look).performClick();
        Intent open = next(main);
        LiShiActivity empty = start(LiShiActivity.class, open);
        waitFor(() -> empty.findViewById(R.id.nobooks).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.typetwo_lists_man).getVisibility());
        // Book 7 is posted last and is expected in row 0.
        ShelfTest.post(PublicURL.ADD_LISHI, "5", 1);
        ShelfTest.post(PublicURL.ADD_LISHI, "7", 2);
        LiShiActivity history = start(LiShiActivity.class, open);
        ListView list = history.findViewById(R.id.typetwo_lists_man);
        waitFor(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("苍穹战神", text(row, R.id.bookname));
        assertEquals("阅读到 第2章 夜半来客", text(row, R.id.looktype));
        list.performItemClick(row, 0, 0);
        Intent detail = next(history);
        assertEquals(GetBooksActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("bookid"));
        assertEquals("苍穹战神", detail.getStringExtra("bookname"));
    }

    @Test
    public void failedHistoryRequestClosesLoading() {
        String shelf = PublicURL.GET_SHUJIA;
        // Nothing can be reached at port 0, so the request fails, and the screen must still
        // dismiss its loading dialog.
        PublicURL.GET_SHUJIA = "http://127.0.0.1:0/shelf/list?type=";
        try {
            start(LiShiActivity.class, null);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            PublicURL.GET_SHUJIA = shelf;
        }
    }
}
