/*
 * Reads the display width in pixels and sets the brightness of a single activity's window, not the
 * system-wide setting.
 */
package com.dalsanor.xiaoshuo;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //只改本窗口亮度，brightness 为 0~255
    public static void changeAppBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 onto the window's 0..1 range, raising 0 to 1 first so the value is never 0:
        // 0 gives about 0.004 and 255 gives 1.0.
        lp.screenBrightness = Math.max(1, brightness) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
