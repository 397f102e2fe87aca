/*
 * Checks that starting the home screen registers the device as a guest. The user id and name must
 * be stored in the "user" preferences, the name must start with "游客", and VIP must be off.
 */
package com.dalsanor.xiaoshuo;

import android.content.SharedPreferences;

import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GuestTest extends AppTestCase {

    @Test
    public void shelfRegistersTheDeviceAsGuestAndStoresIt() {
        start(MainActivity.class, null);
        waitFor(() -> !PublicURL.USERID.equals(""));
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        assertEquals(PublicURL.USERID, user.getString("USERID", ""));
        assertEquals(PublicURL.USERNAME, user.getString("USERNAME", ""));
        assertTrue(PublicURL.USERNAME.startsWith("游客"));
        assertFalse(PublicURL.VIP);
        // Registering the same device id again must return the same user id.
        String again = PublicHttp.PostHttp("{\"phoneOnlyNumber\":\"" + device + "\"}", PublicURL.SETUSERS);
        assertTrue(again.contains("\"userId\":\"" + PublicURL.USERID + "\""));
    }
}
