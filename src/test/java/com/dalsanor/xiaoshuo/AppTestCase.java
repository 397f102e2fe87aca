package com.dalsanor.xiaoshuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Base of the app's tests: a new device id per test, app statics reset, helpers to wait for server answers. */
@RunWith(ServerRunner.class)
public abstract class AppTestCase {
    protected String device;

    @Before
    public void newDevice() {
        device = UUID.randomUUID().toString();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        PublicURL.CHANNEL_AVD = "0";
        PublicURL.LIANGDU = "";
        PublicURL.SHUCITY_DATE = "";
        PublicURL.SHUCITY_DATES = "";
    }

    /** The tip dialog is held in a static: close it here, so that no later test dismisses this test's window. */
    @After
    public void closeTip() {
        ApiUtils.closelogin();
    }

    /** Runs the main looper until the condition holds (background HTTP threads post their answers to it). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // the screen is not there yet
            }
        }
        fail("timed out waiting");
    }

    /** An address on this machine where nothing listens: a request to it fails as on a network error. */
    protected static String deadHost() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The text the latest dialog (a QMUI tip) shows. */
    protected static String tip() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null).getText().toString();
    }

    /** The first TextView below root, or the first with that text. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view that holds the text. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
