/*
 * Covers the settings screen. Tapping the style switch sets PublicURL.APP_STYLE immediately. The
 * save button stores it as the string "true" under APP_STYLE in the "set" preferences and finishes
 * the screen, and Application.getuser reads it back. The second test checks the cache size label
 * and that confirming the clear deletes cached files and updates the label.
 */
package com.dalsanor.xiaoshuo;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import com.dalsanor.xiaoshuo.activity.SetActivity;
import com.dalsanor.xiaoshuo.app.Application;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestCase {

    @Test
    public void styleSwitchIsSavedAndReadAtNextStart() {
        SetActivity set = start(SetActivity.class, null);
        Switch style = set.findViewById(R.id.heibaistyle);
        assertFalse(style.isChecked());
        style.performClick();
        assertTrue(PublicURL.APP_STYLE);
        set.findViewById(R.id.baocun_style).performClick();
        assertTrue(set.isFinishing());
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertEquals("true", app.getSharedPreferences("set", Context.MODE_PRIVATE).getString("APP_STYLE", ""));
        // The static field is reset by hand so the next assertion proves getuser reloads it from
        // preferences.
        PublicURL.APP_STYLE = false;
        app.getuser();
        assertTrue(PublicURL.APP_STYLE);
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages/cache.bin");
        big.getParentFile().mkdirs();
        // setLength makes a 2 MiB file without writing data. 2 × 1024 × 1024 bytes shows as
        // "2.0M", one decimal in megabytes. The file sits under a subfolder, so the size counts
        // nested files.
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(2 * 1024 * 1024);
        }
        SetActivity set = start(SetActivity.class, null);
        assertEquals("清除缓存:2.0M", text(set.getWindow().getDecorView(), R.id.set_text));
        set.findViewById(R.id.one).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> find(sheet, "确认清除") != null);
        // Clearing is expected to finish before click returns: the file is gone and the label
        // reads "0.0M" with no wait.
        click(sheet, "确认清除");
        assertFalse(big.exists());
        assertEquals("清除缓存:0.0M", text(set.getWindow().getDecorView(), R.id.set_text));
    }
}
