/*
 * Shows, inside a WebView, the web page whose address arrives in the "path" intent extra, with a
 * progress bar and a back button. init reports the address as an analytics event and configures
 * the WebView (JavaScript on, no zoom, single-column layout). It then loads the page and attaches
 * two client objects and two JavaScript bridge objects. The WebViewClient sets the progress bar's
 * visibility and the WebChromeClient sets its value. Links containing ".apk" go to the system
 * instead of loading, and the back key steps through page history before leaving.
 */
package com.dalsanor.xiaoshuo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalsanor.xiaoshuo.ContactsInterface;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.reader.AndroidInterfaceForJS;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.startactivity.StartActivity;
import com.dalsanor.xiaoshuo.util.ApiUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.HashMap;
import java.util.Map;

public class H5sActivity extends BaseActivity implements View.OnClickListener {
    private WebView h5_webview;
    private ImageView come_back;
    /**
     * Read from the intent in init; used both as the analytics value and as the address given to
     * loadUrl.
     */
    private String path;
    private Banner jiance_banner;
    private ProgressBar progressBar;
    /**
     * Supplies a placeholder video poster, shows page alerts as native dialogs and feeds load
     * progress into progressBar, which init assigns before any page is loaded.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // A newly created 1x1 ARGB_8888 bitmap is fully transparent, so a video without a
            // poster shows nothing instead of the WebView's default image.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {

            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            // The result is confirmed at once rather than from the button, so the page's script
            // resumes as soon as the dialog appears; returning true tells the WebView the alert
            // was handled here.
            jsResult.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches a ProgressBar's default maximum of
            // 100.
            progressBar.setProgress(newProgress);
        }
    };

    /**
     * Shows the progress bar when any navigation starts and hides it when that page finishes, so
     * it reappears for every later page.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载
            progressBar.setVisibility(View.VISIBLE);
        }

        // A URL with ".apk" anywhere in it, such as a download link with a query after the file
        // name, is handed to the system through ACTION_VIEW, and the WebView does not load it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.SetStatusbarTextColor(this);
        setContentView(R.layout.activity_h5);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed() finishes this activity; the header button reaches here
        // directly, so these flags are set whenever the screen is left that way.
        StartActivity.restarted = true;
        StartActivity.isstart = false;
    }

    public void init() {

        path = getIntent().getStringExtra("path");
        GetAD(path, this);
        come_back = findViewById(R.id.come_back);
        progressBar = findViewById(R.id.progressbar);
        come_back.setOnClickListener(this);
        h5_webview = findViewById(R.id.h5_webview);
        h5_webview.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = h5_webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //H5交互选项一（支持javaScript）
        webSettings.setJavaScriptEnabled(true);
        //H5交互选项三(编码)
        webSettings.setDefaultTextEncodingName("utf-8");
        //H5交互选项四（禁止缩放）
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);//将内置缩放按钮隐藏
        webSettings.setDisplayZoomControls(false);

        //得到数据并加载
        h5_webview.loadUrl(path);

        //加载js调用安卓事件
        h5_webview.setWebChromeClient(webChromeClient);
        h5_webview.setWebViewClient(webViewClient);
        // Exposes two bridge objects to page scripts under the global names android and androidJS;
        // scripts reach the app through these exact names.
        h5_webview.addJavascriptInterface(new ContactsInterface(this), "android");
        h5_webview.addJavascriptInterface(new AndroidInterfaceForJS(this), "androidJS");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView's own history; only when nothing is
        // left to go back to does it reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && h5_webview.canGoBack()) {
            h5_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.come_back:
                // Calls onBackPressed directly and skips WebView history, so this button always
                // leaves the page and sets the StartActivity flags.
                onBackPressed();
                break;
            default:
                break;
        }

    }


    /**
     * Records an "ad_check" analytics event through MobclickAgent, with the page address as its
     * only attribute.
     */
    public void GetAD(String url, Context contexts) {
        Map<String, Object> map = new HashMap<>();
        // Appending "" turns a null address into the text "null", for example when the "path"
        // extra was missing, so the event still gets a string.
        map.put("广告链接", url + "");
        MobclickAgent.onEventObject(contexts, "ad_check", map);
    }
}
