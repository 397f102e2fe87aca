/*
 * Checks the bottom bar of the home screen. Each tab click moves the static pager and recolours
 * the tab labels, both in the dark default style and in the light style set through APP_STYLE. The
 * light-style test also checks that a first back press only warns with a toast and leaves the
 * screen open.
 */
package com.dalsanor.xiaoshuo;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTabsTest extends AppTestCase {

    private static int colour(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void bottomBarSwitchesPagesInDarkStyleAndChannelSwitchArrives() {
        MainActivity main = start(MainActivity.class, null);
        // The selected and unselected label colours of the dark style are read from resources, so
        // the test follows any change to them.
        int on = main.getResources().getColor(R.color.text_check_true), off = main.getResources().getColor(R.color.text_check_false);
        main.findViewById(R.id.shucity).performClick();
        // shucity selects page 1 and centerrela page 2; home_pager is static and shared by every
        // home screen.
        assertEquals(1, MainActivity.home_pager.getCurrentItem());
        assertEquals(on, colour(main, R.id.invitationtext));
        assertEquals(off, colour(main, R.id.hometext));
        main.findViewById(R.id.centerrela).performClick();
        assertEquals(2, MainActivity.home_pager.getCurrentItem());
        assertEquals(on, colour(main, R.id.centertext));
        // The page is set directly, not by a click, to show that the colours follow the pager's
        // page change.
        MainActivity.home_pager.setCurrentItem(0);
        assertEquals(on, colour(main, R.id.hometext));
        assertEquals(off, colour(main, R.id.centertext));
        // The channel answer arrives in the background, so it is awaited after the page checks.
        waitFor(() -> "1".equals(PublicURL.CHANNEL_AVD));
    }

    @Test
    public void lightStyleColoursAndFirstBackOnlyWarns() {
        // AppTestCase does not reset APP_STYLE, so it stays true after this test.
        PublicURL.APP_STYLE = true;
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.centerrela).performClick();
        assertEquals(main.getResources().getColor(R.color.white), colour(main, R.id.centertext));
        assertEquals(main.getResources().getColor(R.color.main_bottom_false_color), colour(main, R.id.hometext));
        // a second press within 2 s calls System.exit(0), which would end the test JVM: not pressed here
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The warning is a toast, and the activity must not be finishing.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
