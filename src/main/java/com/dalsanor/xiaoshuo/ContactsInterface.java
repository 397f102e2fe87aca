package com.dalsanor.xiaoshuo;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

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
        mContext.startActivity(intent);
        return true;
    }

}
