/*
 * A JavaScript bridge for a WebView: page script calls these annotated methods to report that it
 * runs inside the app and to open native screens. Each method builds an Intent from mContext,
 * copies the page's strings into extras and starts the screen.
 */
package com.dalsanor.xiaoshuo;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.content.ContentActivity;

public class ContactsInterface {

    private Context mContext;

    public ContactsInterface(Context cxt) {
        this.mContext = cxt;
    }

    /**
     * 标识当前运行在APP内
     */
    @JavascriptInterface
    public boolean isApp() {

        return true;
    }

    /**
     * 跳转到小说列表
     */
    @JavascriptInterface
    public boolean tolist(String url, String bookname) {
        Intent intent = new Intent(mContext, XiaoShuoListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bookname", bookname);
        // The book id extra gets the same URL, so the list screen reads that URL under two keys.
        intent.putExtra("bookid", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * 跳转到内容页
     */
    @JavascriptInterface
    public boolean tocontent(String url) {
        Intent intent = new Intent(mContext, ContentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("index", "");
        intent.putExtra("position", "0");
        intent.putExtra("topposition", "0");
        // The circle count comes from GetBooksActivity's static list and, like position and
        // topposition, is passed as a string.
        intent.putExtra("circlessize", GetBooksActivity.circles.size() + "");
        mContext.startActivity(intent);
        return true;
    }

}
