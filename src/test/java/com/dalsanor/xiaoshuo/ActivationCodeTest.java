/*
 * Robolectric tests of the activation-code popup on the main screen. An empty code is refused
 * locally, a code the server refuses leaves the user non-VIP, and a request to an unreachable host
 * hides the progress view and reports failure.
 */
package com.dalsanor.xiaoshuo;

import android.view.View;
import android.widget.EditText;

import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ActivationCodeTest extends AppTestCase {

    @Test
    public void emptyCodePromptsAndServerRefusesCode() {
        MainActivity main = start(MainActivity.class, null);
        // Opening the popup before guest registration sets the username would race that request.
        waitFor(() -> PublicURL.USERNAME.startsWith("游客"));
        main.findViewById(R.id.jihuoma).performClick();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.queren).performClick();
        // The empty-code check needs no network, so the tip can be asserted at once, without
        // waiting.
        assertEquals("请填写正确的激活码", tip());
        ((EditText) popup.findViewById(R.id.edit_wx)).setText("VIP-2024-0001");
        popup.findViewById(R.id.queren).performClick();
        // The server's reply arrives asynchronously, hence the wait.
        waitFor(() -> "激活码无效".equals(tip()));
        assertFalse(PublicURL.VIP);
        main.findViewById(R.id.login).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.vip).getVisibility());
    }

    @Test
    public void failedRequestClosesLoadingAndSaysSo() throws Exception {
        String address = PublicURL.CODE_YANZHEWNG;
        try {
            MainActivity main = start(MainActivity.class, null);
            waitFor(() -> PublicURL.USERNAME.startsWith("游客"));
            // PublicURL endpoints are plain static strings, so only this one is pointed at the
            // dead host; the finally block restores it for later tests.
            PublicURL.CODE_YANZHEWNG = address.replace(PublicURL.HOST, deadHost());
            main.findViewById(R.id.jihuoma).performClick();
            View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) popup.findViewById(R.id.edit_wx)).setText("VIP-2024-0001");
            popup.findViewById(R.id.queren).performClick();
            waitFor(() -> "验证失败".equals(tip()));
            // After a failed request, jindu must be hidden again, not left spinning.
            assertEquals(View.GONE, popup.findViewById(R.id.jindu).getVisibility());
        } finally {
            PublicURL.CODE_YANZHEWNG = address;
        }
    }
}
