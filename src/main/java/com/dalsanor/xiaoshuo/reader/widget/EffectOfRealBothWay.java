/*
 * Gives the curl a paper back that shows the curled page's own text. The text is mirrored by the
 * fold matrix and dimmed under a wash of the background color.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 双面仿真：卷起部分透出本页背面的文字
 */
public class EffectOfRealBothWay extends EffectOfRealOneWay {
    public EffectOfRealBothWay(Context context) {
        super(context);
    }

    @Override
    void drawBack(Canvas c, ReaderResolve.Page page) {
        mView.drawPage(c, page);
        // Keeps the background's RGB and forces alpha 0xB0, so the text shows faintly; the second
        // fill adds a light black tint.
        c.drawColor(mView.mBgColor & 0xFFFFFF | 0xB0000000);
        c.drawColor(0x22000000);
    }
}
