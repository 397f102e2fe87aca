package com.dalsanor.xiaoshuo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsanor.xiaoshuo.activity.FanKuiActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends AppTestCase {

    /** The text the latest dialog (a QMUI tip) shows. */
    static String tip() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null).getText().toString();
    }

    /** The first TextView below root, or the first with that text. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view that holds the text. */
    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void emptyTextPromptsAndTextIsSent() {
        PublicURL.USERID = "100001";
        FanKuiActivity fankui = start(FanKuiActivity.class, null);
        fankui.findViewById(R.id.fankui_send).performClick();
        assertEquals("请输入反馈内容", tip());
        assertFalse(fankui.isFinishing());
        ((EditText) fankui.findViewById(R.id.fankui_text)).setText("字太小了");
        fankui.findViewById(R.id.fankui_send).performClick();
        waitFor(fankui::isFinishing);
        assertEquals("提交成功", tip());
    }
}
