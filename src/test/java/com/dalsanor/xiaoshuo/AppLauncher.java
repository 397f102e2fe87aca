/*
 * Drives the launch flow step by step. It starts the splash and advances the main looper's clock
 * past its 1.5-second delayed jump, then starts MainActivity from the intent the splash issued. It
 * waits for guest registration and the first recommendation list, then clicks each tab button in
 * turn, dumping visible texts and a bitmap for each.
 */
package com.dalsanor.xiaoshuo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.startactivity.StartActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.viewpageradapter.ViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the README's start command. Boots the app under Robolectric as a device would (Application, the launcher
 * StartActivity, on to MainActivity) against the book server stand-in, lets each tab load, prints the texts each tab
 * shows and writes a PNG of each tab to target/launch/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        System.out.println("book server: " + PublicURL.HOST);
        StartActivity start = start(StartActivity.class, null);
        print("splash", start.getWindow().getDecorView());
        draw("splash", start.getWindow().getDecorView());
        // Two seconds covers StartActivity's 1500 ms postDelayed, so toMain has run and issued the
        // MainActivity intent.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = start(MainActivity.class, next(start));
        // USERID stays empty until guest registration returns.
        waitFor(() -> !PublicURL.USERID.equals(""));
        System.out.println("guest registered: " + PublicURL.USERNAME);
        // Drawing earlier would capture the bookstore before its list has any rows.
        waitFor(() -> ((ListView) main.findViewById(R.id.typetwo_lists_man)).getCount() > 0);
        String[] tabs = {"shelf", "bookstore", "me"};
        // The buttons line up with tabs by index, and the same index is used as the pager position
        // in getItem(i), so the three orders must match.
        int[] buttons = {R.id.homerela, R.id.shucity, R.id.centerrela};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Texts come from the selected fragment's view only, while the picture below covers
            // the whole window.
            print(tabs[i], ((ViewPagerAdapter) MainActivity.home_pager.getAdapter()).getItem(i).getView());
            draw(tabs[i], main.getWindow().getDecorView());
        }
    }

    private static void print(String name, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + ":" + texts);
    }

    private static void draw(String name, View root) throws Exception {
        // 720×1280 px matches the configured w360dp-h640dp at xhdpi, where 360 × 2 = 720 and 640 ×
        // 2 = 1280.
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/launch/" + name + ".png");
        // Creates target/launch on the first run; the path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; views reading "A" and then "B" add " | A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        // The walk is depth-first, with children in index order, so the output follows the layout
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
