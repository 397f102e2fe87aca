/*
 * Checks the detail screen's description box on a 360×640 dp xhdpi screen with native graphics. A
 * description three times as long collapses to under four lines with an expand hint. A tap opens
 * it fully, and a second tap closes it. The text colour must also differ enough from the dark
 * background.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;
import com.hymane.expandtextview.ExpandTextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DescriptionTest extends AppTestCase {

    @Test
    public void longDescriptionCollapsesAndExpandsOnTap() {
        ShuCityFragment.typelist1.clear();
        MainActivity main = start(MainActivity.class, null);
        ListView list = main.findViewById(R.id.typetwo_lists_man);
        waitFor(() -> list.getAdapter().getCount() == 20);
        // Clicks position 0 with no row view; only the detail intent it starts is reused.
        list.performItemClick(null, 0, 0);
        Intent detail = next(main);
        String desc = detail.getStringExtra("jianjie");
        // a description longer than three lines, in paragraphs ("\\n") as the server may send it
        detail.putExtra("jianjie", desc + "\\n" + desc + "\\n" + desc);
        GetBooksActivity books = start(GetBooksActivity.class, detail);
        ExpandTextView content = books.findViewById(R.id.content);
        TextView text = (TextView) content.getChildAt(0), hint = (TextView) content.getChildAt(1);
        // The layout must wrap to more than three lines, or there is nothing to collapse.
        assertTrue(text.getLineCount() > 3);
        // Collapsed means the view is shorter than the top of line index 4, so at most the first
        // four lines can show.
        waitFor(() -> hint.getVisibility() == View.VISIBLE && text.getHeight() < text.getLayout().getLineTop(4));
        assertEquals("展开", hint.getText().toString());
        content.performClick();
        // Expanded means the view is at least as tall as the whole text layout; waitFor lets any
        // posted resize run first.
        waitFor(() -> text.getHeight() >= text.getLayout().getHeight());
        assertEquals("收起", hint.getText().toString());
        content.performClick();
        waitFor(() -> text.getHeight() < text.getLayout().getLineTop(4));
        // readable on the (dark) page
        int c = text.getCurrentTextColor(), bg = ((ColorDrawable) books.findViewById(R.id.onebook_back).getBackground()).getColor();
        // Compares only the green channel, which must differ by more than 0x60 out of 255 between
        // the text and the background.
        assertTrue(Math.abs(Color.green(c) - Color.green(bg)) > 0x60);
    }
}
