/*
 * Tests H5sActivity's web screen: the page path from the intent is loaded, the page start and
 * finish hooks toggle a progress bar, and apk links go to a system VIEW intent. It also checks the
 * "android" JavaScript bridge, and that back walks WebView history before finishing. The second
 * test first opens a book through the store and detail screens so that GetBooksActivity.circles is
 * filled. The page's "androidJS" scan call must then start ContentActivity, which loads its
 * history.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.content.ContentActivity;
import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;
import com.dalsanor.xiaoshuo.reader.AndroidInterfaceForJS;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WebScreenTest extends AppTestCase {

    /**
     * Sends a full press, down then up, as a real key would.
     */
    private static void back(H5sActivity h5) {
        h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageLoadsApkGoesToSystemAndBackWalksHistory() {
        String page = PublicURL.HOST + "/game/index.html";
        H5sActivity h5 = start(H5sActivity.class, new Intent().putExtra("path", page));
        WebView web = h5.findViewById(R.id.h5_webview);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        // The shadow WebView does not run page callbacks, so the test calls the client's hooks
        // itself.
        shadow.getWebViewClient().onPageStarted(web, page, null);
        assertEquals(View.VISIBLE, h5.findViewById(R.id.progressbar).getVisibility());
        shadow.getWebViewClient().onPageFinished(web, page);
        assertEquals(View.GONE, h5.findViewById(R.id.progressbar).getVisibility());
        String apk = PublicURL.HOST + "/download/game.apk?from=h5";
        // The return value is not checked; the test checks the VIEW intent this link starts, which
        // carries the full URL with its query.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, apk);
        Intent view = next(h5);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
        assertTrue(((ContactsInterface) shadow.getJavascriptInterface("android")).isApp());
        // With history, back goes back once and leaves the screen open; without history, back
        // finishes it.
        shadow.setCanGoBack(true);
        back(h5);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(h5.isFinishing());
        shadow.setCanGoBack(false);
        back(h5);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void pageOpensReaderOfLoadedBook() {
        // circles is static, so it is cleared to make the wait below reflect this test's load
        // only.
        GetBooksActivity.circles.clear();
        MainActivity main = start(MainActivity.class, null);
        // Waits for the store's first list to load with more than one entry, the first of type
        // "0", before tapping row 0.
        waitFor(() -> ShuCityFragment.typelist1.size() > 1 && ShuCityFragment.typelist1.get(0).getType().equals("0"));
        ((ListView) main.findViewById(R.id.typetwo_lists_man)).performItemClick(null, 0, 0);
        start(GetBooksActivity.class, next(main));
        waitFor(() -> GetBooksActivity.circles.size() > 0);
        H5sActivity h5 = start(H5sActivity.class, new Intent().putExtra("path", PublicURL.HOST + "/game/index.html"));
        ((AndroidInterfaceForJS) Shadows.shadowOf((WebView) h5.findViewById(R.id.h5_webview)).getJavascriptInterface("androidJS")).scan();
        // Read from the application shadow rather than from an activity.
        Intent read = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), read.getComponent().getClassName());
        ContentActivity reader = start(ContentActivity.class, read);
        // ok_lishi being true is the test's sign that the reader has opened.
        waitFor(() -> reader.ok_lishi);
    }
}
