/*
 * Static helpers used across screens. Only the tip dialog keeps state: one static QMUITipDialog at
 * a time, which getlogin replaces and closelogin dismisses. Each dialog closes itself after its
 * delay unless a newer one has taken its place. The other methods are stateless wrappers over
 * Android window, settings, connectivity and hashing calls.
 */
package com.dalsanor.xiaoshuo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 公共工具：提示框、吐司、日志、状态栏、设备标识、md5、时间比较、网络与亮度。
 */
public class ApiUtils {

    private static QMUITipDialog tipDialog;

    /**
     * Indexed by type - 1, so getlogin accepts types 1 to 4; 0 or 5 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] TIP_ICONS = {QMUITipDialog.Builder.ICON_TYPE_LOADING,
            QMUITipDialog.Builder.ICON_TYPE_SUCCESS, QMUITipDialog.Builder.ICON_TYPE_FAIL,
            QMUITipDialog.Builder.ICON_TYPE_INFO};

    /**
     * 提示框，type：1 加载中，2 成功，3 失败，4 信息；ms 毫秒后自动关闭。
     */
    public static void getlogin(Context context, int type, String text, int ms) {
        // Any dialog still open is dismissed first, so only one is ever on screen.
        closelogin();
        final QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setIconType(TIP_ICONS[type - 1]).setTipWord(text).create();
        tipDialog = dialog;
        dialog.show();
        // The close is posted to the main looper, so it runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Identity check: if a newer dialog replaced this one, the old timer does nothing.
                // Example: a dialog with ms 2000, then a second with ms 3000 500 ms later; at 2000
                // the first timer sees a different dialog and skips, and the second closes at
                // 3500.
                if (tipDialog == dialog) {
                    closelogin();
                }
            }
        }, ms);
    }

    public static void closelogin() {
        if (tipDialog != null) {
            // dismiss can throw if the window is already gone; the exception is caught so the
            // field is still cleared.
            try {
                tipDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tipDialog = null;
        }
    }

    public static void SetLog(String text) {
        Log.d("xiaoshuo", text);
    }

    public static void Toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void SetToast(Context context, String text) {
        Toast(context, text);
    }

    /**
     * 状态栏透明化的工具方法
     *
     * @param statusBarTransparent true表示透明化、false表示非透明化
     */
    public static void translucentStatusBar(Activity activity, boolean statusBarTransparent) {
        Window w = activity.getWindow();
        // Without this flag setStatusBarColor has no effect.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarTransparent) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
            // These flags let the content lay out underneath the status bar.
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Writing 0 clears every system UI flag, including the light status bar flag set by
            // SetStatusbarTextColor.
            w.getDecorView().setSystemUiVisibility(0);
        }
        // The first child of the content frame is the activity's own layout root; it is null
        // before setContentView, hence the check.
        View rootView = ((ViewGroup) w
                .findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null) {
            // With fitsSystemWindows off, the root gets no status bar padding, so content draws
            // under the bar.
            ViewCompat.setFitsSystemWindows(rootView, false);
            ViewCompat.requestApplyInsets(rootView);
        }
    }

    /**
     * 状态栏文字改为黑色
     */
    public static void SetStatusbarTextColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces all flags with the light status bar flag alone, dropping the layout
            // flags from translucentStatusBar, so the order of the two calls matters.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏高度
     */
    public static int GetHide(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no resource by that name.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 设备唯一标识
     */
    public static String getPhoneSign(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; the fallback fingerprint is shared by every device on the same
        // build.
        return id != null ? id : Build.FINGERPRINT;
    }

    public static String md5(String text) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so hashes of non-ASCII text depend on it.
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255 and %02x zero-pads it: -1 gives "ff"
            // and 10 gives "0a", so the result is always 32 hex characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 比较两个10位秒级时间戳：第一个晚于第二个返回1，早于返回-1，相同返回0。
     */
    public static int compare_date(String date1, String date2) {
        // The values are compared as numbers, not text: "999" against "1000" gives -1. A null,
        // empty or non-numeric input throws NumberFormatException.
        long a = Long.parseLong(date1);
        long b = Long.parseLong(date2);
        return a > b ? 1 : (a < b ? -1 : 0);
    }

    /**
     * 网络是否可用
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // There is no active network when the info is null.
        return info != null && info.isConnected();
    }

    /**
     * 系统屏幕亮度（0-255）
     */
    public static int getSystemBrightness(Context context) {
        // Returns 125 when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }
}
