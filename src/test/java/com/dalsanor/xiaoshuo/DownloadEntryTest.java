/*
 * Checks the update screen, DownLoadActivity, against the version answer for the current channel.
 * A newer release shows the download button and hands its APK address to the system as a VIEW
 * intent. The "store" channel reports the latest version, while an unknown channel or an
 * unreachable server reports failure with the button hidden. Tests that change the static channel
 * or version address restore them in finally blocks.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.view.View;

import com.dalsanor.xiaoshuo.activity.DownLoadActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DownloadEntryTest extends AppTestCase {

    @Test
    public void newerReleaseIsHandedToTheSystem() {
        DownLoadActivity down = start(DownLoadActivity.class, null);
        waitFor(() -> down.findViewById(R.id.download).getVisibility() == View.VISIBLE);
        assertEquals("有新版本可以更新啦!", text(down.getWindow().getDecorView(), R.id.download_text));
        down.findViewById(R.id.download).performClick();
        Intent view = next(down);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PublicURL.HOST + "/download/xiaoshuo-1.1.0.apk", view.getDataString());
    }

    @Test
    public void latestAndUnknownChannelsShowNoButton() {
        try {
            // channle is static, so every screen started after this reads the changed channel
            // until the finally block resets it.
            PublicURL.channle = "store";
            DownLoadActivity latest = start(DownLoadActivity.class, null);
            waitFor(() -> text(latest.getWindow().getDecorView(), R.id.download_text).equals("已是最新版本"));
            PublicURL.channle = "nochannel";
            DownLoadActivity unknown = start(DownLoadActivity.class, null);
            waitFor(() -> text(unknown.getWindow().getDecorView(), R.id.download_text).equals("检查更新失败"));
            assertEquals(View.GONE, unknown.findViewById(R.id.download).getVisibility());
        } finally {
            // Puts back "xiaoshuo", the channel under which the first test sees a newer release.
            PublicURL.channle = "xiaoshuo";
        }
    }

    @Test
    public void unreachableServerShowsFailureNotTheLastAnswer() throws Exception {
        // A successful check runs before the failing one, so the failure text proves that the
        // earlier answer is not reused.
        DownLoadActivity first = start(DownLoadActivity.class, null);
        waitFor(() -> first.findViewById(R.id.download).getVisibility() == View.VISIBLE);
        String address = PublicURL.GET_VERSION;
        try {
            // Only the host part is swapped for a closed local port; the path and query stay the
            // same.
            PublicURL.GET_VERSION = address.replace(PublicURL.HOST, deadHost());
            DownLoadActivity down = start(DownLoadActivity.class, null);
            waitFor(() -> text(down.getWindow().getDecorView(), R.id.download_text).equals("检查更新失败"));
            assertEquals(View.GONE, down.findViewById(R.id.download).getVisibility());
        } finally {
            PublicURL.GET_VERSION = address;
        }
    }
}
