/*
 * Checks load-more by real touch. The bookstore list is swiped up until it can scroll no further,
 * one more swipe pulls past its end, and the list must grow from 20 to 40 books while its first
 * book stays the same.
 */
package com.dalsanor.xiaoshuo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoadMoreTest extends AppTestCase {

    /**
     * Sends a down at 90% of the height, then ten moves of 8% each, 50 ms apart and ending at 10%,
     * then an up at 600 ms.
     */
    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, h * (0.9f - i * 0.08f), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, h * 0.1f, 0));
    }

    @Test
    public void pullingPastListEndAppendsNextPage() {
        ShuCityFragment.typelist1.clear();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.shucity).performClick();
        ListView list = main.findViewById(R.id.typetwo_lists_man);
        waitFor(() -> list.getAdapter().getCount() == 20);
        String first = ShuCityFragment.typelist1.get(0).getBookId();
        // Swipes at most 20 times, stopping once the list cannot scroll down; the touches go to
        // the refresh container around the list.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) swipeUp(main.findViewById(R.id.typetwo_lists_manRe));
        // This extra swipe, made with the list at its end, is the pull that triggers load-more.
        swipeUp(main.findViewById(R.id.typetwo_lists_manRe));
        waitFor(() -> list.getAdapter().getCount() == 40);
        assertEquals(first, ShuCityFragment.typelist1.get(0).getBookId());
    }
}
