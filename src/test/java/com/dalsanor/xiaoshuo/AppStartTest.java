/*
 * Checks app start-up under Robolectric. The splash screen, after two seconds of main-looper time,
 * starts the home screen and finishes itself, and the home screen then fills the shared user id. A
 * second test checks that the application's static context is the Robolectric application.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.os.Looper;

import com.dalsanor.xiaoshuo.app.Application;
import com.dalsanor.xiaoshuo.startactivity.StartActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestCase {

    @Test
    public void splashGivesWayToMainActivity() {
        StartActivity start = start(StartActivity.class, null);
        // Advancing the paused main looper by two seconds runs whatever the splash posted for that
        // time; without it next() finds no started activity.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = next(start);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(start.isFinishing());
        MainActivity main = start(MainActivity.class, intent);
        waitFor(() -> !PublicURL.USERID.equals(""));
        assertTrue(PublicURL.USERID.length() > 0);
    }

    @Test
    public void startedAppGivesItsContext() {
        assertSame(RuntimeEnvironment.getApplication(), Application.getAppContext());
    }
}
