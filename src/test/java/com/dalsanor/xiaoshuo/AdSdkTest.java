/*
 * Checks that ad settings saved through DnGlobal.setInitValue survive a restart. The fields are
 * overwritten with sentinel values, Application.onCreate runs again, and each field must come back
 * from storage.
 */
package com.dalsanor.xiaoshuo;

import com.dalsanor.xiaoshuo.app.Application;
import com.obvadex.b.ObvaDexLoadClass;
import com.obvadex.b.global.DnGlobal;
import com.obvadex.b.utils.DnSpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdSdkTest extends AppTestCase {

    @Test
    public void serverSettingsPersistAndLoadAtNextStart() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        DnGlobal g = DnGlobal.getInstance();
        // The asserted results show the hour values coming back as seconds: deleteCacheTime 2
        // becomes 7200 and obtainAppListTime 12 becomes 43200, both times 3600.
        DnGlobal.setInitValue(app, new JSONObject("{\"deleteCacheTime\":2,\"obtainAppListTime\":12,\"openSdkLog\":true,"
                + "\"requestAdTimeOut\":3000,\"dnAdDefaultWidth\":0.5,\"splashSkipTop\":40}"));
        // The -1 sentinels reveal whether each field was reloaded rather than left over.
        g.deleteCacheTime = g.obtainAppListTime = g.requestAdTimeOut = g.splashSkipTop = g.splashSkipRight = -1;
        g.openSdkLog = false;
        g.supportDeepLink = true;
        g.dnAdDefaultWidth = 1;
        app.onCreate();
        assertEquals(7200, g.deleteCacheTime);
        assertEquals(43200, g.obtainAppListTime);
        assertEquals(3000, g.requestAdTimeOut);
        assertEquals(40, g.splashSkipTop);
        assertTrue(g.openSdkLog);
        assertEquals(0.5f, g.dnAdDefaultWidth, 0);
        // splashSkipRight and supportDeepLink are absent from the JSON, yet come back as 0 and
        // false, so keys missing from storage reset to defaults instead of keeping their old
        // values.
        assertEquals(0, g.splashSkipRight);
        assertFalse(g.supportDeepLink);
        // the start also tried the SDK's dex, which does not ship: nothing loaded, nothing stored
        assertTrue(ObvaDexLoadClass.dexLoader.isEmpty());
        assertEquals("", DnSpUtils.get(app, DnGlobal.dexCachName, ""));
    }
}
