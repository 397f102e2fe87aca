/*
 * Curls a page corner. The corner nearest the touch row moves to a point derived from the drag
 * offset, and the page is clipped along the fold line. The part beyond the fold is mirrored back
 * over the page as its paper back, and the page underneath shows where the corner lifted away.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 仿真：页角随手指卷起，折起部分显示纸背
 */
public class EffectOfRealOneWay extends Effect {
    private final Path mPath = new Path();
    private final Matrix mMatrix = new Matrix();
    private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EffectOfRealOneWay(Context context) {
        super(context);
        mLine.setColor(0x44000000);
        mLine.setStrokeWidth(3);
    }

    @Override
    void drawTurn(Canvas c) {
        // cy picks the top corner when the touch began in the upper half, and the bottom corner
        // otherwise.
        float w = mView.w(), h = mView.h(), cy = mDownY < h / 2 ? 0 : h;
        // The curled page is the old page for next and the new page for previous, so a backward
        // turn unrolls the new page over the old one.
        ReaderResolve.Page top = mDir > 0 ? mFrom : mTo;
        mView.drawPage(c, mDir > 0 ? mTo : mFrom);
        //页角 (w,cy) 被拖到 (px,py)，折线是两点连线的中垂线
        float px = (mDir > 0 ? w : -w) + 2 * mDx, py = cy + mDy;
        // Example: w 1080, next, mDx -300, mDy 0 puts the corner at px 480, so n points left and
        // the fold is the vertical line x 780. A length under one pixel means the corner has not
        // moved, and the page is drawn flat.
        float nx = px - w, ny = py - cy, len = (float) Math.hypot(nx, ny);
        if (len < 1) {
            mView.drawPage(c, top);
            return;
        }
        nx /= len;
        ny /= len;
        // k is twice the fold line's offset m·n, used by the reflection. big = 2(w+h) makes each
        // half-plane cover the whole view.
        float mx = (px + w) / 2, my = (py + cy) / 2, big = 2 * (w + h), k = 2 * (mx * nx + my * ny);
        //未卷起的部分
        c.save();
        // The +n side, away from the corner, is the part that stays flat.
        c.clipPath(half(mx, my, nx, ny, big));
        mView.drawPage(c, top);
        c.restore();
        //卷起的部分沿折线翻到上面
        mMatrix.setValues(new float[]{1 - 2 * nx * nx, -2 * nx * ny, k * nx, -2 * nx * ny, 1 - 2 * ny * ny, k * ny, 0, 0, 1});
        // The matrix mirrors each point across the fold, p' = p - 2(p·n - m·n)n. Clips set after
        // concat are in page coordinates, so the corner side inside the view is what lands,
        // mirrored, over the flat side.
        c.save();
        c.concat(mMatrix);
        c.clipRect(0, 0, w, h);
        c.clipPath(half(mx, my, -nx, -ny, big));
        drawBack(c, top);
        c.restore();
        // Marks the fold with a thin dark seam along the line.
        c.drawLine(mx - ny * big, my + nx * big, mx + ny * big, my - nx * big, mLine);
    }

    //折线 (mx,my) 在法向 (nx,ny) 一侧的半平面
    private Path half(float mx, float my, float nx, float ny, float big) {
        // A single Path is reused, so each result must be consumed by clipPath before the next
        // call. The shape is a rectangle with one side along the fold line, reaching big units in
        // the normal's direction.
        mPath.reset();
        mPath.moveTo(mx - ny * big, my + nx * big);
        mPath.lineTo(mx + ny * big, my - nx * big);
        mPath.lineTo(mx + (ny + nx) * big, my + (ny - nx) * big);
        mPath.lineTo(mx + (nx - ny) * big, my + (nx + ny) * big);
        mPath.close();
        return mPath;
    }

    //纸背：单面为空白
    void drawBack(Canvas c, ReaderResolve.Page page) {
        // The one-sided back is the background color tinted with 0x33 black, with no text.
        c.drawColor(mView.mBgColor);
        c.drawColor(0x33000000);
    }
}
