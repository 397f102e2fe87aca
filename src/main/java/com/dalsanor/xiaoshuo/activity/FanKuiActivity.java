/*
 * Sends user feedback. A send click rejects blank text, passes a pending state to
 * ApiUtils.getlogin and posts a JSON body with the content and the current user id from a
 * background thread. The reply returns through a main-thread Handler, which closes the screen on
 * code "0", passes on the server's message for any other code, and reports a failed submission if
 * the reply is null or cannot be parsed.
 */
package com.dalsanor.xiaoshuo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dalsanor.xiaoshuo.PublicHttp;
import com.dalsanor.xiaoshuo.R;
import com.dalsanor.xiaoshuo.baseactivity.BaseActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.dalsanor.xiaoshuo.util.ApiUtils;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FanKuiActivity extends BaseActivity implements View.OnClickListener {
    private EditText fankui_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        fankui_text = findViewById(R.id.fankui_text);
        findViewById(R.id.fankui_send).setOnClickListener(this);
        findViewById(R.id.come_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click other than send, which here is the back control, closes the screen.
        if (view.getId() != R.id.fankui_send) {
            finish();
            return;
        }
        final String content = fankui_text.getText().toString();
        // Text made only of whitespace counts as empty, and nothing is sent.
        if (content.trim().equals("")) {
            ApiUtils.getlogin(this, 4, "请输入反馈内容", 1000);
            return;
        }
        ApiUtils.getlogin(this, 1, "提交中", 60000);
        new Thread(new Runnable() {
            public void run() {
                // JSONObject.quote wraps each value in quotes and escapes quotes, backslashes and
                // control characters, so text such as He said "hi" still yields valid JSON.
                String json = "{\"content\": " + JSONObject.quote(content) + ",\"userId\": " + JSONObject.quote(PublicURL.USERID) + "}";
                Message msg = new Message();
                msg.obj = PublicHttp.PostHttp(json, PublicURL.FANKUI);
                send.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the main thread like the activity, so handleMessage runs there and may call
     * finish.
     */
    public Handler send = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A null reply throws here and falls into the catch, where it is reported as a
                // failed submission.
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getString("code").equals("0")) {
                    ApiUtils.getlogin(FanKuiActivity.this, 2, "提交成功", 1000);
                    finish();
                } else {
                    // If the message key is missing, getString throws and the same failure report
                    // follows.
                    ApiUtils.getlogin(FanKuiActivity.this, 3, json.getString("message"), 1000);
                }
            } catch (Exception e) {
                ApiUtils.getlogin(FanKuiActivity.this, 3, "提交失败", 1000);
            }
        }
    };
}
