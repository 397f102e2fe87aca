/*
 * Gives JavaScript running in a WebView a way to open the reading screen.
 */
package com.dalsanor.xiaoshuo.reader;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dalsanor.xiaoshuo.activity.GetBooksActivity;
import com.dalsanor.xiaoshuo.content.ContentActivity;

/**
 * Android暴露给js的对外接口
 */
public class AndroidInterfaceForJS {

    private Context context;

    public AndroidInterfaceForJS(Context context){
        this.context = context;
    }

    /**
     * Exposed to page scripts by the annotation; starts the reader from the application context,
     * which is why FLAG_ACTIVITY_NEW_TASK is added, since that context has no task of its own.
     */
    @JavascriptInterface
    public void scan(){
        Intent intent = new Intent(
                context.getApplicationContext(), ContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("index", "");
        intent.putExtra("position", "0");
        intent.putExtra("topposition", "0");
        // Reads the shared static GetBooksActivity.circles, which must already be non-null; its
        // size is turned into a string by appending "", for example 3 becomes "3".
        intent.putExtra("circlessize", GetBooksActivity.circles.size() + "");
        context.getApplicationContext().startActivity(intent);
    }

}
