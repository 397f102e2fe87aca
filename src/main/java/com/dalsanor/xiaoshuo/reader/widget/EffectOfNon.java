/*
 * Draws no turn animation: the manager has already switched pages at release, so current() shows
 * the new page at once.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 无特效：松手即换页
 */
public class EffectOfNon extends Effect {
    public EffectOfNon(Context context) {
        super(context);
    }

    @Override
    void drawTurn(Canvas c) {
        mView.drawPage(c, mView.current());
    }
}
