/*
 * Slides one page over the other. For next, the old page moves left off the new one; for previous,
 * the new page enters from the left over the old one. A 24-pixel shadow fades rightward from the
 * moving page's right edge.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 覆盖：上层页滑出（或滑入）盖住下层页，边缘带阴影
 */
public class EffectOfCover extends Effect {
    private final Paint mShadow = new Paint();

    public EffectOfCover(Context context) {
        super(context);
    }

    @Override
    void drawTurn(Canvas c) {
        float w = mView.w(), e;
        if (mDir > 0) {
            mView.drawPage(c, mTo);
            drawAt(c, mFrom, mDx);
            // e is the moving page's right edge: with w 1080 and mDx -300 the shadow spans x 780
            // to 804.
            e = w + mDx;
        } else {
            mView.drawPage(c, mFrom);
            drawAt(c, mTo, mDx - w);
            e = mDx;
        }
        mShadow.setShader(new LinearGradient(e, 0, e + 24, 0, 0x55000000, 0, Shader.TileMode.CLAMP));
        c.drawRect(e, 0, e + 24, mView.h(), mShadow);
    }
}
