/*
 * Tests the update popup MainActivity shows at start. With install permission, confirming
 * downloads the apk while a progress bar fills, closes the popup and starts the package installer.
 * Without it, confirming opens the system unknown-sources settings. On return the download starts,
 * and a failing download closes the popup and leaves no file. MainActivity.is_update and
 * update_path are static, so showUpdate resets is_update before each start.
 */
package com.dalsanor.xiaoshuo;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateTest extends AppTestCase {

    private PopupWindow popup() {
        // Latest popup recorded by Robolectric's application shadow; null until one has been
        // shown.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private MainActivity showUpdate(boolean canInstall) {
        // This flag chooses the branch: download at once, or go to the settings screen first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(canInstall);
        MainActivity.is_update = false;
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("有新版本可以更新啦!", text(popup().getContentView(), R.id.querentext));
        return main;
    }

    @Test
    public void confirmDownloadsWithProgressThenInstalls() {
        MainActivity main = showUpdate(true);
        File apk = new File(main.apkPath);
        // Deleted first so the length check measures this download only.
        apk.delete();
        popup().getContentView().findViewById(R.id.queren).performClick();
        assertEquals(View.VISIBLE, MainActivity.progressBar.getVisibility());
        waitFor(() -> !MainActivity.is_update);
        assertEquals(100, MainActivity.progressBar.getProgress());
        // 48 × 1024 = 49152 bytes, the full file.
        assertEquals(48 * 1024, apk.length());
        assertFalse(popup().isShowing());
        Intent install = next(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadAfterPermissionClosesPopup() {
        MainActivity main = showUpdate(false);
        popup().getContentView().findViewById(R.id.queren).performClick();
        Intent settings = next(main);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Changed before the result arrives so the download started on return requests a path that
        // fails.
        MainActivity.update_path = PublicURL.HOST + "/download/missing.apk";
        Shadows.shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        // Right after the result the flag is already true, so the download has begun; it must
        // clear again once the failure closes the popup.
        assertTrue(MainActivity.is_update);
        waitFor(() -> !popup().isShowing());
        assertFalse(MainActivity.is_update);
        assertFalse(new File(main.apkPath).exists());
    }
}
