/*
 * Moves both pages together by the offset. For next, the new page follows at the old page's right
 * edge; for previous, it leads at the old page's left edge.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 滑动：两页一起平移
 */
public class EffectOfSlide extends Effect {
    public EffectOfSlide(Context context) {
        super(context);
    }

    @Override
    void drawTurn(Canvas c) {
        float w = mView.w();
        if (mDir > 0) {
            drawAt(c, mFrom, mDx);
            drawAt(c, mTo, w + mDx);
        } else {
            drawAt(c, mTo, mDx - w);
            drawAt(c, mFrom, mDx);
        }
    }
}
