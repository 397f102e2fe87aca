/*
 * Splash screen that shows its layout and, after 1.5 seconds, opens MainActivity and finishes
 * itself, but only while the static isstart flag is still true. A return from another screen with
 * restarted set jumps to MainActivity at once. Whichever path reaches toMain first clears isstart,
 * so the other cannot start MainActivity a second time.
 */
package com.dalsanor.xiaoshuo.startactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalsanor.xiaoshuo.MainActivity;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;

/**
 * 启动页：显示片刻后进入首页。
 */
public class StartActivity extends BaseActivity {
    /** 从网页返回时为true，回到启动页后直接进入首页 */
    public static boolean restarted = false;
    /** 启动页仍在等待跳转；离开去网页时为false */
    public static boolean isstart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        isstart = true;
        // The runnable still fires if the activity has already left, so it checks isstart rather
        // than assuming the splash is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isstart) {
                    toMain();
                }
            }
        }, 1500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (restarted) {
            // Cleared first so one return triggers only one jump.
            restarted = false;
            toMain();
        }
    }

    private void toMain() {
        // Cleared before leaving so a still-pending delayed run does nothing.
        isstart = false;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
