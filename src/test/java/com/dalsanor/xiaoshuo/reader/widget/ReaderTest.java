/*
 * Drives the reader screen end to end under Robolectric against the book server at PublicURL:
 * helpers first fetch each chapter's expected opening over HTTP, then start the detail or reader
 * activity and compare the page that ReaderView's page manager shows with those openings. Static
 * state links the steps. PublicURL fields select the user, text size, ad channel and VIP status,
 * while GetBooksActivity.circles and ShuCityFragment.typelist1 hold the lists that the activities
 * and helpers read. Chapter loads, prefetches and saved progress finish asynchronously, so the
 * tests poll them with waitFor.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.dalsanor.xiaoshuo.AppTestCase;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.content.ContentActivity;
import com.dalsanor.xiaoshuo.homefragment.ShuCityFragment;
import com.dalsanor.xiaoshuo.model.BookListModel;
import com.dalsanor.xiaoshuo.model.XiaoShuoListModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.view.SettingView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;

/**
 * The xhdpi qualifier scales 360x640 dp to 720x1280 px, which is the size of the bitmaps the tests
 * draw into. Native graphics mode makes those draws produce real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest extends AppTestCase {

    /**
     * Posts the device id to register a guest, stores the returned userId in the static
     * PublicURL.USERID and also returns it. A reply without data.userId throws JSONException.
     */
    static String guest(String device) throws Exception {
        String s = PublicHttp.PostHttp("{\"phoneOnlyNumber\": \"" + device + "\"}", PublicURL.SETUSERS);
        return PublicURL.USERID = new JSONObject(s).getJSONObject("data").getString("userId");
    }

    static ReaderView view(Activity a) {
        return a.findViewById(R.id.simple_reader_view);
    }

    //章节名|本页正文（去掉空白）
    static String shown(Activity a) {
        ReaderResolve.Page p = view(a).mManager.page();
        return p.title + "|" + String.join("", p.lines).replaceAll("[\\s\u3000]", "");
    }

    //各章“章节名|正文开头”，在阅读页的请求开始前取好
    static String[] chapters(String book) throws Exception {
        JSONArray list = new JSONObject(PublicHttp.GETLOGIN(PublicURL.GETXIAOSHUOLIST + book)).getJSONObject("data").getJSONArray("msgjson");
        String[] t = new String[list.length()];
        for (int i = 0; i < t.length; i++) {
            JSONObject c = new JSONObject(PublicHttp.GETLOGIN(PublicURL.CATALOG + list.getJSONObject(i).getString("local_path")))
                    .getJSONObject("data").getJSONArray("contents").getJSONObject(0);
            // Each chapter costs two requests: the list supplies local_path, and the catalog call
            // supplies the first contents entry. substring(0, 30) needs at least 30 non-blank
            // characters, otherwise it throws StringIndexOutOfBoundsException.
            t[i] = c.getString("title") + "|" + c.getString("content").replaceAll("[\\s\u3000]", "").substring(0, 30);
        }
        return t;
    }

    static void opened(Activity a) {
        // mPageSum is static, so on its own it could still count an earlier book; requiring a
        // current page ties the wait to this activity.
        waitFor(() -> ReaderResolve.mPageSum > 0 && view(a).mManager.page() != null);
    }

    static void seek(Activity a, int id, int progress) {
        SeekBar s = a.findViewById(id);
        s.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly,
        // as when a user lets go of the thumb.
        Shadows.shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
    }

    static PopupWindow popup() {
        // Null when no popup window has been shown in this application.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static int adAsks() {
        // Counts log lines under the tag xiaoshuo that start with onError=; the tests read this
        // count as the number of reward ad requests made.
        return (int) ShadowLog.getLogsForTag("xiaoshuo").stream().filter(l -> l.msg.startsWith("onError=")).count();
    }

    static GetBooksActivity detail() {
        String s = PublicHttp.GETLOGIN(PublicURL.TUIJIANBOOKS + "1&page=1&pageSize=10");
        // The list is static, so it is cleared first; otherwise get(0) could return a book left by
        // an earlier test.
        ShuCityFragment.typelist1.clear();
        ShuCityFragment.typelist1.addAll(new Gson().fromJson(s, BookListModel.class).getData().getBook());
        BookListModel.book b = ShuCityFragment.typelist1.get(0);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GetBooksActivity.class);
        in.putExtra("bookname", b.getBookName()).putExtra("authorname", b.getAuthorName()).putExtra("jianjie", b.getBookDesc())
                .putExtra("bookid", b.getBookId()).putExtra("bookimg", b.getPicUrl()).putExtra("lastIndexName", b.getLastIndexName())
                .putExtra("BookStatus", b.getBookStatus()).putExtra("catName", b.getCatName()).putExtra("booklisttype", "1");
        GetBooksActivity d = start(GetBooksActivity.class, in);
        // Waits until the detail page has finished its check and filled the chapter list, before
        // any test clicks on it.
        waitFor(() -> d.ischecks && GetBooksActivity.circles.size() > 0);
        return d;
    }

    /**
     * Expected "title|opening" strings for the book under test, indexed by chapter; open() and the
     * first test set it.
     */
    String[] ch;

    //与详情页“阅读”按钮相同的参数，目录取自服务器
    ContentActivity open(int position) throws Exception {
        GetBooksActivity.circles.clear();
        // Refilled with book 2's chapter list, which the intent extras below and path() index
        // into.
        GetBooksActivity.circles.addAll(new Gson().fromJson(PublicHttp.GETLOGIN(PublicURL.GETXIAOSHUOLIST + "2"), XiaoShuoListModel.class).getData().getMsgjson());
        ch = chapters("2");
        // All extras are strings. topposition is position minus 2, floored at 0: position 3 gives
        // "1" and position 0 gives "0".
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("url", GetBooksActivity.circles.get(position).getLocal_path())
                .putExtra("index", "").putExtra("position", position + "").putExtra("topposition", Math.max(0, position - 2) + "")
                .putExtra("circlessize", GetBooksActivity.circles.size() + "").putExtra("bookid", "2");
        ContentActivity c = start(ContentActivity.class, in);
        opened(c);
        return c;
    }

    static String path(int i) {
        return GetBooksActivity.circles.get(i).getLocal_path();
    }

    @Test
    public void detailReadButtonPagesChapterTurnsPagesAndResumesThere() throws Exception {
        String user = guest(device);
        PublicURL.SIZE = "80";//保存过的大字号：下一章不会在打开时预取
        GetBooksActivity d = detail();
        String book = d.bookidstr;
        ch = chapters(book);
        // The click only records an intent under Robolectric; the reader is started from that
        // intent so that it gets exactly the detail page's extras.
        d.findViewById(R.id.look_book).performClick();
        ContentActivity c = start(ContentActivity.class, next(d));
        opened(c);
        assertTrue(shown(c).startsWith(ch[0]));
        // More than three pages shows that the chapter was split into pages at the saved size.
        assertTrue(ReaderResolve.mPageSum > 3);
        Bitmap bm = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        c.getWindow().getDecorView().draw(new Canvas(bm));
        new File("target").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/reader-page.png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Counts the pixels on the middle row (y = 640) that differ from its leftmost pixel; more
        // than 20 means text was drawn across the page.
        int inked = 0;
        for (int x = 0; x < 720; x++)
            inked += bm.getPixel(x, 640) != bm.getPixel(0, 640) ? 1 : 0;
        assertTrue(inked > 20);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // onKeyDown must return true so that the volume key is consumed; the page turns on key up.
        assertTrue(c.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        c.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        assertEquals(1, view(c).mManager.mPage);
        // onKeyUp receives the same down event, so the keyCode argument alone decides the
        // direction.
        c.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, down);
        assertEquals(0, view(c).mManager.mPage);
        // The adapter holds only the opened chapter at this point.
        assertEquals(1, view(c).mAdapter.size());
        c.findViewById(R.id.text_next_chapter).performClick();
        waitFor(() -> shown(c).startsWith(ch[1]));
        c.findViewById(R.id.text_prev_chapter).performClick();
        // Checked without waiting: going back to a chapter that is already loaded shows it at
        // once.
        assertTrue(shown(c).startsWith(ch[0]));
        // The server's saved progress is expected to name path(1) even after returning to the
        // first chapter. It is polled because the save completes later.
        waitFor(() -> new JSONObject(PublicHttp.GETLOGIN(PublicURL.GETONEBOOK + book + "&userId=" + user)).getJSONObject("data")
                .getJSONObject("book").getString("preContentUrl").equals(path(1)));
        GetBooksActivity again = detail();
        // 继续阅读 on the button shows the detail page found saved progress; its intent then resumes
        // at position 1.
        assertEquals("继续阅读", text(again.getWindow().getDecorView(), R.id.look_book_text));
        again.findViewById(R.id.look_book).performClick();
        Intent in = next(again);
        assertEquals("1", in.getStringExtra("position"));
        assertEquals(path(1), in.getStringExtra("url"));
    }

    @Test
    public void catalogueAndSeekBarJumpToChapters() throws Exception {
        ContentActivity c = open(0);
        // No advert popup is expected here, unlike the test that sets CHANNEL_AVD to "1".
        assertNull(popup());
        waitFor(() -> view(c).mAdapter.size() == 2);//预取的下一章已到
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        c.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        c.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, down);
        assertEquals(1, c.indexs);//回到中间页不再预取
        c.findViewById(R.id.reader_catalogue).performClick();
        ListView list = c.findViewById(R.id.recyclerView);
        // Book 2 has five chapters, so ch holds indexes 0 to 4.
        assertEquals(5, list.getAdapter().getCount());
        // performItemClick needs a row view, so the adapter builds one for row 3; both position
        // and id are 3, which is the fourth chapter.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // After the jump to the fourth chapter, three chapters are held.
        waitFor(() -> shown(c).startsWith(ch[3]) && view(c).mAdapter.size() == 3);
        seek(c, R.id.chapter_seek_bar, 0);
        // Progress 0 is expected to land on ch[2], the chapter before the current one, not on the
        // book's first chapter.
        assertTrue(shown(c).startsWith(ch[2]));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> shown(c).startsWith(ch[0]));
    }

    @Test
    public void laterChapterOpeningReadsOnToTheLastChapter() throws Exception {
        ContentActivity c = open(3);//目录页点第4章
        assertTrue(shown(c).startsWith(ch[3]));
        // The fifth chapter, the book's last, must still open through next chapter once it has
        // been prefetched.
        waitFor(() -> view(c).mAdapter.size() == 3);//预取的末章已到
        c.findViewById(R.id.text_next_chapter).performClick();
        waitFor(() -> shown(c).startsWith(ch[4]));
    }

    @Test
    public void effectsBackgroundsAndSizesApplyAndAreSavedForNextOpen() throws Exception {
        ContentActivity c = open(1);
        ReaderView v = view(c);
        waitFor(() -> v.mAdapter.size() == 3 && v.mManager.getCache().get("id3") != null);//下一章已预取
        c.findViewById(R.id.setting).performClick();
        assertTrue(((SettingView) c.findViewById(R.id.setting_view)).isShowing());
        // buttons and effects pair by index. The last one clicked, EffectOfNon, is the one later
        // saved as style "5".
        int[] buttons = {R.id.effect_real_one_way, R.id.effect_real_both_way, R.id.effect_cover, R.id.effect_slide, R.id.effect_non};
        Class<?>[] effects = {EffectOfRealOneWay.class, EffectOfRealBothWay.class, EffectOfCover.class, EffectOfSlide.class, EffectOfNon.class};
        for (int i = 0; i < 5; i++) {
            c.findViewById(buttons[i]).performClick();
            assertEquals(effects[i], v.mEffect.getClass());
            String before = shown(c);
            long t = SystemClock.uptimeMillis();
            // A right-to-left drag from x 650 to x 300 near mid height is expected to change the
            // page under every effect. Drawing between the move and the up lets the animated
            // effects render a frame first.
            c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 650, 500, 0));
            c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 520, 0));
            v.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            c.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 520, 0));
            assertNotEquals(before, shown(c));
        }
        int[] bgs = {R.id.reader_bg_0, R.id.reader_bg_1, R.id.reader_bg_2, R.id.reader_bg_3};
        int[] colors = {R.color.reader_bg_0, R.color.reader_bg_1, R.color.reader_bg_2, R.color.reader_bg_3};
        for (int i = 0; i < 4; i++) {
            c.findViewById(bgs[i]).performClick();
            // Each background must reach both the container yuedurela and the colour ReaderView
            // paints with.
            assertEquals(c.getColor(colors[i]), ((ColorDrawable) c.findViewById(R.id.yuedurela).getBackground()).getColor());
            assertEquals(c.getColor(colors[i]), v.mBgColor);
        }
        int pages = ReaderResolve.mPageSum;
        ((SeekBar) c.findViewById(R.id.text_size_seek_bar)).setProgress(60);
        ((SeekBar) c.findViewById(R.id.text_space_seek_bar)).setProgress(40);
        ((SeekBar) c.findViewById(R.id.light_seek_bar)).setProgress(200);
        // Size progress 60 gives text size 80, that is, progress plus 20. Line space 40 stays 40.
        // Brightness 200 becomes 200/255, about 0.784.
        assertEquals(80, v.getTextSize());
        assertEquals(40, v.getLineSpace());
        // Larger text fits fewer characters on a page, so the page count has to rise.
        assertTrue(ReaderResolve.mPageSum > pages);
        assertEquals(200 / 255f, c.getWindow().getAttributes().screenBrightness, 0.001);
        c.findViewById(R.id.come_back).performClick();
        SharedPreferences p = c.getSharedPreferences("user_set", Context.MODE_PRIVATE);
        // The saved values look one-based: background index 3 is stored as "4" and the fifth
        // effect as "5". Size is stored as the text size 80, not as the progress 60.
        assertEquals("4|80|40|5|200", p.getString("back", "") + "|" + p.getString("size", "") + "|" + p.getString("hangju", "") + "|" + p.getString("style", "") + "|" + p.getString("liangdu", ""));
        // Reopening the same chapter must restore every saved setting from user_set.
        ContentActivity again = open(1);
        ReaderView w = view(again);
        assertEquals(80, w.getTextSize());
        assertEquals(40, w.getLineSpace());
        assertEquals(EffectOfNon.class, w.mEffect.getClass());
        assertEquals(again.getColor(R.color.reader_bg_3), w.mBgColor);
        assertEquals(200 / 255f, again.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void advertPopupThenRewardAdEveryTenMinutesForNonVip() throws Exception {
        // "1" enables the opening advert popup. The field is static, so it stays set after this
        // test.
        PublicURL.CHANNEL_AVD = "1";
        ContentActivity c = open(0);
        waitFor(() -> popup() != null);
        PopupWindow pop = popup();
        assertTrue(pop.isShowing() && c.windowisshow);
        pop.getContentView().findViewById(R.id.popup_advimg).performClick();
        // The advert tap opens H5sActivity on a path ending in /page/reader1.
        Intent h5 = next(c);
        assertEquals(H5sActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("path").endsWith("/page/reader1"));
        pop.getContentView().findViewById(R.id.dismis).performClick();
        // Dismissing must clear both the window and the activity's windowisshow flag.
        assertFalse(pop.isShowing() || c.windowisshow);
        // idleFor advances the main looper's clock and runs the posts that fall due. The first ad
        // request comes within 5 minutes, and the next one after another 10.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(1, adAsks());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(2, adAsks());
        // With VIP set, a further 10 minutes brings no new request.
        PublicURL.VIP = true;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(2, adAsks());
    }
}
