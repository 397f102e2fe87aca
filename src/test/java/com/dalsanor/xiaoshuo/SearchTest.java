/*
 * Exercises the store's search box and the results screen. Submitting a keyword with the search
 * IME action starts SelectActivity and clears the box. Hits are listed; no hits hide the list and
 * show an empty view; an empty keyword shows a prompt and starts nothing. A failed request must
 * close the loading dialog. search is package-visible for reuse by other tests.
 */
package com.dalsanor.xiaoshuo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.activity.SelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestCase {

    /**
     * Collects text depth-first. A TextView returns its own text without descending, and any other
     * view that is not a group adds nothing.
     */
    static String words(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(words(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static SelectActivity search(MainActivity main, String keyword) {
        EditText box = main.findViewById(R.id.library_select_edit);
        box.setText(keyword);
        // The search starts from the keyboard action alone; no button is pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = next(main);
        assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
        // The box is cleared after submitting, which is why the later empty-keyword submit needs
        // no clearing of its own.
        assertEquals("", box.getText().toString());
        return start(SelectActivity.class, intent);
    }

    @Test
    public void searchBoxShowsHitsPromptsAndEmptyView() {
        MainActivity main = BookstoreTest.openStore();
        SelectActivity hits = search(main, "苍穹");
        ListView list = hits.findViewById(R.id.typetwo_lists_man);
        waitFor(() -> list.getCount() > 0);
        // "苍穹" is expected to give exactly four rows, each title starting with the keyword.
        assertEquals(4, list.getCount());
        for (int i = 0; i < 4; i++) assertTrue(text(BookstoreTest.row(list, i), R.id.bookname).startsWith("苍穹"));
        assertEquals(View.GONE, hits.findViewById(R.id.nobooks).getVisibility());

        SelectActivity none = search(main, "无此书名");
        waitFor(() -> none.findViewById(R.id.nobooks).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.typetwo_lists_man).getVisibility());
        assertEquals("空空如也", text(none.getWindow().getDecorView(), R.id.select_text));

        ((EditText) main.findViewById(R.id.library_select_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting the cleared box starts no activity and shows the prompt dialog instead.
        assertNull(next(main));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("请输入书名", words(tip.getWindow().getDecorView()));
    }

    @Test
    public void failedSearchClosesLoading() {
        // Port 0 on loopback cannot be connected to, so the request fails at once.
        start(SelectActivity.class, new Intent().putExtra("url", "http://127.0.0.1:0/book/search?keyword=x"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
