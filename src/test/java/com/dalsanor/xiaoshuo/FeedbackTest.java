/*
 * Checks the feedback screen. Sending with empty text shows a prompt tip and keeps the screen
 * open, while sending text ends with a success tip and the screen finishing.
 */
package com.dalsanor.xiaoshuo;

import android.widget.EditText;

import com.dalsanor.xiaoshuo.activity.FanKuiActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends AppTestCase {

    @Test
    public void emptyTextPromptsAndTextIsSent() {
        // A user id is set by hand because the home screen, which would fetch one, is not started
        // here.
        PublicURL.USERID = "100001";
        FanKuiActivity fankui = start(FanKuiActivity.class, null);
        fankui.findViewById(R.id.fankui_send).performClick();
        assertEquals("请输入反馈内容", tip());
        assertFalse(fankui.isFinishing());
        ((EditText) fankui.findViewById(R.id.fankui_text)).setText("字太小了");
        fankui.findViewById(R.id.fankui_send).performClick();
        // Finishing is awaited because the send answer comes back through the main looper.
        waitFor(fankui::isFinishing);
        assertEquals("提交成功", tip());
    }
}
