/*
 * Checks for a newer release when the screen opens. A background thread fetches the version answer
 * for this channel and posts the raw reply to a Handler. The Handler updates the status text and,
 * when an update exists, stores the download address and shows the download button. Tapping that
 * button gives the address to the system as a view intent, and every other registered click closes
 * the screen.
 */
package com.dalsanor.xiaoshuo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.model.VerSionModel;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 检查更新：向服务器询问新版本，有则把下载地址交给系统。
 */
public class DownLoadActivity extends BaseActivity implements View.OnClickListener {
    private TextView download_text, download;
    /**
     * Download address from the last reply that reported an update; it stays null otherwise.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        download_text = findViewById(R.id.download_text);
        download = findViewById(R.id.download);
        download.setOnClickListener(this);
        findViewById(R.id.come_back).setOnClickListener(this);
        // The request runs off the main thread, and the reply, which may be null, travels in
        // msg.obj.
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.obj = PublicHttp.GETLOGIN(PublicURL.GET_VERSION + PublicURL.channle);
                version.sendMessage(msg);
            }
        }).start();
    }

    //处理版本更新信息
    public Handler version = new Handler() {
        // Built with no Looper argument during activity construction, this Handler is bound to the
        // main thread, so handleMessage may touch views.
        @Override
        public void handleMessage(Message msg) {
            // The failure text is set first and is only replaced when the reply parses with code
            // "0". A null reply, any other code or a parse error all leave it showing.
            download_text.setText("检查更新失败");
            try {
                if (msg.obj != null && new JSONObject(msg.obj.toString()).getString("code").equals("0")) {
                    VerSionModel model = new Gson().fromJson(msg.obj.toString(), VerSionModel.class);
                    // upver is compared as text, so any value other than "true" counts as up to
                    // date.
                    if (model.getData().getUpver().equals("true")) {
                        path = model.getData().getVersion().getUrl();
                        download_text.setText("有新版本可以更新啦!");
                        download.setVisibility(View.VISIBLE);
                    } else {
                        download_text.setText("已是最新版本");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // This class makes the download button visible only after it has set path.
        if (view.getId() == R.id.download) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
        } else {
            finish();
        }
    }
}
