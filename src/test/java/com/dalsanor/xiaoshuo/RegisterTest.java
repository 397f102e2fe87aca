/*
 * Drives the register and login screen against the book server, and checks that a login request
 * line never carries the password. The first test starts as a guest and submits an empty form and
 * then a nickname containing "游客", both of which are refused. It then registers, fails one login,
 * passes another, and checks what lands in the "user" preferences and in PublicURL's static
 * fields. The second test points PublicURL.USER_LOGIN at a local socket for one request and
 * restores it in finally, because PublicURL's fields are static and shared by every test in the
 * run.
 */
package com.dalsanor.xiaoshuo;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.view.View;

import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTestCase {

    @Test
    public void guestRegistersThenLogsIn() {
        MainActivity main = start(MainActivity.class, null);
        // The guest identity must exist first: its USERID is captured here and later expected to
        // survive into the saved preferences, so registering keeps the guest's id.
        waitFor(() -> PublicURL.USERNAME.startsWith("游客"));
        // The account name is "u" plus the first 8 characters of device, for example a device
        // beginning "abcdef12" gives "uabcdef12". substring throws if device is shorter than 8.
        String guest = PublicURL.USERID, name = "u" + device.substring(0, 8);
        main.findViewById(R.id.login_text).performClick();
        // The same intent is reused at the second start, so the login screen opens with identical
        // extras.
        Intent open = next(main);
        RegisterActivity reg = start(RegisterActivity.class, open);
        reg.findViewById(R.id.baocun_style).performClick();
        // An empty form is refused with a tip dialog before anything else happens.
        assertTrue(tip("请输入账号或密码"));
        reg.nicheng.setText("游客甲");
        reg.userzh.setText(name);
        reg.userpwd.setText("pw1");
        reg.findViewById(R.id.baocun_style).performClick();
        // Even with account and password filled in, a nickname containing "游客" is refused.
        assertTrue(tip("不能输入游客二字"));
        reg.nicheng.setText("书友");
        reg.findViewById(R.id.baocun_style).performClick();
        // After a successful registration the same screen switches to login mode: the title reads
        // "登录" and the nickname row is hidden.
        waitFor(() -> reg.login);
        assertEquals("登录", text(reg.findViewById(R.id.relabeijing), R.id.title));
        assertEquals(View.GONE, reg.findViewById(R.id.nicheng_rela).getVisibility());

        RegisterActivity login = start(RegisterActivity.class, open);
        login.findViewById(R.id.qiehuanlogin).performClick();
        login.userzh.setText(name);
        login.userpwd.setText("bad");
        login.findViewById(R.id.baocun_style).performClick();
        // With a wrong password the test waits for the loading tip to close; the screen must still
        // be open afterwards.
        waitFor(() -> !tip("登录中"));
        assertFalse(login.isFinishing());
        login.userpwd.setText("pw1");
        login.findViewById(R.id.baocun_style).performClick();
        waitFor(login::isFinishing);
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        // USERID stays the guest's id while the nickname and account name are replaced by the
        // registered ones.
        assertEquals(guest, user.getString("USERID", ""));
        assertEquals("书友", user.getString("USERNAME", ""));
        assertEquals(name, user.getString("USER_NAME", ""));
        assertEquals("书友", PublicURL.USERNAME);
        assertEquals("1577836800", PublicURL.VIP_TIME);
        assertFalse(PublicURL.VIP);
    }

    @Test
    public void loginKeepsPasswordOutOfTheAddress() throws Exception {
        String login = PublicURL.USER_LOGIN;
        // Port 0 lets the system pick a free port, and the socket listens on loopback only. The 10
        // s timeout makes accept throw instead of hanging if the app never connects.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            s.setSoTimeout(10000);
            PublicURL.USER_LOGIN = login.replace(PublicURL.HOST, "http://127.0.0.1:" + s.getLocalPort());
            RegisterActivity reg = start(RegisterActivity.class, null);
            reg.findViewById(R.id.qiehuanlogin).performClick();
            reg.userzh.setText("u1");
            reg.userpwd.setText("pw1");
            reg.findViewById(R.id.baocun_style).performClick();
            try (Socket c = s.accept()) {
                // Only the first line, the HTTP request line with path and query, is read, so the
                // check covers the address and not the body. The line is also the failure message.
                String line = new BufferedReader(new InputStreamReader(c.getInputStream())).readLine();
                assertFalse(line, line.contains("pw1"));
            }
        } finally {
            // Restored even on failure, since the field is static and later tests use the real
            // address.
            PublicURL.USER_LOGIN = login;
        }
    }

    /**
     * True only when the latest dialog exists, is showing and contains a view with this text. It
     * is false when no dialog was ever shown.
     */
    private static boolean tip(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }
}
