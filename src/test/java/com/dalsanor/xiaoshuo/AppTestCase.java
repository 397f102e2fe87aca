package com.dalsanor.xiaoshuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
}
