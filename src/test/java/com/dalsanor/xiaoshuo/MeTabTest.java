/*
 * Checks the me tab of the home screen. For a guest, each entry starts its screen, the game entry
 * passes the user id as openid, the group entry copies a number to the clipboard, and the guest
 * name opens registration. For a non-guest name with VIP set, the name opens nothing and the VIP
 * badge shows. The helper opens clicks an entry and returns the class name of the next started
 * activity.
 */
package com.dalsanor.xiaoshuo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalsanor.xiaoshuo.activity.DownLoadActivity;
import com.dalsanor.xiaoshuo.activity.FanKuiActivity;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.activity.LiShiActivity;
import com.dalsanor.xiaoshuo.activity.SetActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MeTabTest extends AppTestCase {

    /**
     * Throws if the click started nothing, because next returns null in that case.
     */
    private static String opens(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return next(main).getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndGuestNameOpensRegister() {
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> PublicURL.USERNAME.startsWith("游客"));
        main.findViewById(R.id.centerrela).performClick();
        main.findViewById(R.id.login).performClick();
        assertEquals(PublicURL.USERNAME, text(main.findViewById(R.id.center_back), R.id.login_text));
        assertEquals(View.GONE, main.findViewById(R.id.vip).getVisibility());
        assertEquals(LiShiActivity.class.getName(), opens(main, R.id.look));
        assertEquals(FanKuiActivity.class.getName(), opens(main, R.id.fankui));
        assertEquals(SetActivity.class.getName(), opens(main, R.id.set));
        assertEquals(DownLoadActivity.class.getName(), opens(main, R.id.updates));
        main.findViewById(R.id.update).performClick();
        Intent game = next(main);
        assertEquals(H5sActivity.class.getName(), game.getComponent().getClassName());
        // The trailing & ensures the whole id is matched, not a prefix of a longer one.
        assertTrue(game.getStringExtra("path").contains("openid=" + PublicURL.USERID + "&"));
        main.findViewById(R.id.qun).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        // With the guest name, a tap on the name opens registration; the next test shows that
        // another name opens nothing.
        assertEquals(RegisterActivity.class.getName(), opens(main, R.id.login_text));
    }

    @Test
    public void accountNameOpensNothingAndVipShowsBadge() {
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> PublicURL.USERNAME.startsWith("游客"));
        // Both values are changed after the screen has started, so the click on center_img must
        // refresh the label and the badge from them.
        PublicURL.USERNAME = "书友";
        PublicURL.VIP = true;
        main.findViewById(R.id.center_img).performClick();
        // next returns null when no activity was started.
        assertNull(next(main));
        assertEquals("书友", text(main.findViewById(R.id.center_back), R.id.login_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip).getVisibility());
    }
}
