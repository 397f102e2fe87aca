/*
 * Checks that Application.onCreate copies saved state into the static fields: the login from the
 * "user" preferences, the reader settings from "user_set", the app style from "set", and the ad
 * timeout stored through DnSpUtils.
 */
package com.dalsanor.xiaoshuo;

import android.content.Context;

import com.dalsanor.xiaoshuo.app.Application;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.obvadex.b.global.DnGlobal;
import com.obvadex.b.utils.DnSpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppSetupTest extends AppTestCase {

    @Test
    public void startLoadsSavedLoginSettingsAndSdks() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // These starting values are what make the later assertions prove a load rather than a
        // leftover.
        assertEquals("", PublicURL.USERID);
        assertFalse(PublicURL.VIP || PublicURL.APP_STYLE);
        // Even VIP and APP_STYLE are stored as strings; "true" must come out as the boolean true.
        // commit writes synchronously, so the data is on disk before onCreate runs.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("USERID", "100042")
                .putString("USERNAME", "reader1").putString("VIP", "true").putString("VIP_TIME", "1700000000000").commit();
        app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("back", "2").putString("size", "22")
                .putString("hangju", "1").putString("style", "3").commit();
        app.getSharedPreferences("set", Context.MODE_PRIVATE).edit().putString("APP_STYLE", "true").commit();
        // Written into the ad SDK's own preferences file, not the app's, so this checks that
        // onCreate reads that file too.
        DnSpUtils.put(app, "requestAdTimeOut", 4321);
        app.onCreate();
        assertEquals("100042", PublicURL.USERID);
        assertEquals("reader1", PublicURL.USERNAME);
        assertTrue(PublicURL.VIP);
        assertEquals("1700000000000", PublicURL.VIP_TIME);
        // The four reader settings are joined into one string so that a single assertion checks
        // them all.
        assertEquals("2/22/1/3", PublicURL.BACK + "/" + PublicURL.SIZE + "/" + PublicURL.HANGJU + "/" + PublicURL.STYLE);
        assertTrue(PublicURL.APP_STYLE);
        assertEquals(4321, DnGlobal.getInstance().requestAdTimeOut);
    }
}
