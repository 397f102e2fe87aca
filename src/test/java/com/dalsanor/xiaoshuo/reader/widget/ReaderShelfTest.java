/*
 * Opens the ContentsActivity reader the way a shelf tap does, for book "2" saved at a chosen
 * chapter. It checks volume-key paging, the chapter buttons, the catalogue drawer, the seek bar
 * and the advert popup, and that the server's shelf records the reading position. Helpers such as
 * shown, view, opened, chapters, seek and popup come from ReaderTest. ContentsActivity.circles is
 * static and cleared before each open. The last test serves one empty chapter from a local
 * HttpServer by swapping PublicURL.CATALOG for the test and restoring it afterwards.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalsanor.xiaoshuo.AppTestCase;
import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.content.ContentsActivity;
import com.dalsanor.xiaoshuo.data.DatabaseHelperLength;
import com.dalsanor.xiaoshuo.model.ShuJiaModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static com.dalsanor.xiaoshuo.reader.widget.ReaderTest.*;
import static org.junit.Assert.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderShelfTest extends AppTestCase {
    /**
     * Chapter texts of book "2", filled by shelf; ch[2] is chapter 3.
     */
    String[] ch;

    /**
     * Fetches the current user's shelf list of the given type and returns its first entry; get(0)
     * throws if the list is empty.
     */
    static ShuJiaModel.hisToShelf entry(int type) {
        return new Gson().fromJson(PublicHttp.GETLOGIN(PublicURL.GET_SHUJIA + type + "&userId=" + PublicURL.USERID), ShuJiaModel.class).getData().getHisToShelf().get(0);
    }

    //书架上第 n 章的书，按书架页的点击参数打开
    ContentsActivity shelf(int n) throws Exception {
        // Logs in as this device's guest, so PublicURL.USERID is set before the shelf call.
        guest(device);
        String path = "/book/2/A" + n + "_2";
        // JSONObject.quote writes the user id as a quoted, escaped JSON string.
        PublicHttp.PostHttp("{\"preContentName\": \"\",\"userId\": " + JSONObject.quote(PublicURL.USERID) + ",\"bookId\": \"2\",\"preContentUrl\": \"" + path + "\"}", PublicURL.ADD_SHUJIA);
        ShuJiaModel.hisToShelf r = entry(1);
        ch = chapters("2");
        ContentsActivity.circles.clear();
        String u = r.getPreContentUrl();
        // Copies the shelf tap's extras. url is lastone + "," + saved path when lastone is not
        // empty. position is the chapter number between "/A" and "_" minus one, so "/book/2/A3_2"
        // gives "3", then "2".
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ContentsActivity.class)
                .putExtra("url", r.getLastone().equals("") ? u : r.getLastone() + "," + u).putExtra("urlr", u).putExtra("urlrs", r.getPreContentName())
                .putExtra("index", "").putExtra("position", (Integer.parseInt(u.substring(u.lastIndexOf('/') + 2, u.indexOf('_'))) - 1) + "")
                .putExtra("topposition", "0").putExtra("circlessize", "0").putExtra("bookid", r.getBookId());
        ContentsActivity c = start(ContentsActivity.class, in);
        opened(c);
        // The book's catalogue has five chapters.
        waitFor(() -> ContentsActivity.circles.size() == 5);
        return c;
    }

    @Test
    public void shelfOpensSavedChapterTurnsPagesNextChapterAndRecordsIt() throws Exception {
        ContentsActivity c = shelf(3);
        assertTrue(shown(c).startsWith(ch[2]));
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // onKeyDown returns true for the volume-up code even though the event says volume down, so
        // the handler goes by the keyCode argument.
        assertTrue(c.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down));
        // A volume-down release turns to the next page and a volume-up release turns back, from
        // page 0 to 1 and back to 0.
        c.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        assertEquals(1, view(c).mManager.mPage);
        c.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, down);
        assertEquals(0, view(c).mManager.mPage);
        c.findViewById(R.id.text_next_chapter).performClick();
        waitFor(() -> shown(c).startsWith(ch[3]));
        c.findViewById(R.id.text_prev_chapter).performClick();
        waitFor(() -> shown(c).startsWith(ch[2]));
        // After moving to chapter 4 and back, the type-2 entry is expected to hold "/book/2/A4_2"
        // and the type-1 entry's lastone "/book/2/A3_2".
        waitFor(() -> entry(2).getPreContentUrl().equals("/book/2/A4_2"));
        assertEquals("/book/2/A3_2", entry(1).getLastone());
    }

    @Test
    public void shelfCatalogueAndSeekBarJumpAndAdvertPopup() throws Exception {
        // Set before opening so the reader shows its popup; this static is not restored
        // afterwards.
        PublicURL.CHANNEL_AVD = "1";
        ContentsActivity c = shelf(1);
        waitFor(() -> popup() != null);
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.dismis).performClick();
        c.findViewById(R.id.text_next_chapter).performClick();
        waitFor(() -> shown(c).startsWith(ch[1]));
        // An adapter size of 3 means chapter 3 was fetched in advance after moving to chapter 2.
        waitFor(() -> entry(2).getPreContentUrl().equals("/book/2/A2_2") && view(c).mAdapter.size() == 3);//第3章已预取
        c.findViewById(R.id.reader_catalogue).performClick();
        ListView list = c.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getCount());
        // Row 4 is the fifth chapter, ch[4].
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        waitFor(() -> shown(c).startsWith(ch[4]));
        // Moving the chapter seek bar to 0 is expected to show ch[3] with no wait.
        seek(c, R.id.chapter_seek_bar, 0);
        assertTrue(shown(c).startsWith(ch[3]));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> shown(c).startsWith(ch[0]));
    }

    @Test
    public void pagingBackAcrossTheMiddlePageFetchesTheNextChapterOnce() throws Exception {
        ContentsActivity c = shelf(1);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Four releases alternate down and up, taking the page from 0 to 1, back to 0, to 1, and
        // back to 0.
        for (int k = 0; k < 4; k++)//在中间页前后来回翻两次
            c.onKeyUp(k % 2 == 0 ? KeyEvent.KEYCODE_VOLUME_DOWN : KeyEvent.KEYCODE_VOLUME_UP, down);
        // indexs is expected to be 1 after the back-and-forth.
        assertEquals(1, c.indexs);//第2章只预取一次
    }

    @Test
    public void catalogueStoredByTheDetailPageOpensInTheDrawer() throws Exception {
        // Stores the detail page's catalogue response for book "2" before opening, so the drawer
        // can list five chapters from it.
        new DatabaseHelperLength(RuntimeEnvironment.getApplication(), "myxiaoshuo_length", null, 3).getWritableDatabase()
                .execSQL("insert into myxiaoshuo_length values (?, ?, ?)", new Object[]{"2", PublicHttp.GETLOGIN(PublicURL.GETXIAOSHUOLIST + "2"), "1"});
        ContentsActivity c = shelf(1);
        c.findViewById(R.id.reader_catalogue).performClick();
        assertEquals(5, ((ListView) c.findViewById(R.id.recyclerView)).getCount());
    }

    @Test
    public void emptyChapterOpensWithoutHanging() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", e -> {
            // Every path gets the same reply: one chapter titled "第1章" with empty content.
            byte[] b = "{\"code\":\"0\",\"message\":\"\",\"data\":{\"contents\":[{\"title\":\"第1章\",\"content\":\"\"}]}}".getBytes(StandardCharsets.UTF_8);
            e.sendResponseHeaders(200, b.length);
            e.getResponseBody().write(b);
            e.close();
        });
        s.start();
        String catalog = PublicURL.CATALOG;
        PublicURL.CATALOG = "http://127.0.0.1:" + s.getAddress().getPort() + "/?paths=";
        try {
            ContentsActivity c = start(ContentsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContentsActivity.class)
                    .putExtra("url", "/book/2/A1_2").putExtra("urlr", "/book/2/A1_2").putExtra("urlrs", "").putExtra("index", "").putExtra("position", "0").putExtra("topposition", "0")
                    .putExtra("circlessize", "0").putExtra("bookid", "2"));
            opened(c);
            // The empty chapter still opens and shows exactly "第1章|" instead of waiting forever.
            assertEquals("第1章|", shown(c));
        } finally {
            PublicURL.CATALOG = catalog;
            s.stop(0);
        }
    }
}
