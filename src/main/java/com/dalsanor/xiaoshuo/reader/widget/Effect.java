/*
 * Base for page-turn effects. It turns touches into a direction and an offset, asks the view's
 * ReaderManager to move one page on release, then animates the offset with a Scroller while the
 * subclass draws the old and new pages. mFrom and mTo are captured when a turn starts, because the
 * manager switches its current page at release, before the animation ends. While mTo is null,
 * either no turn is running or the neighbor page was not cached, and only the current page is
 * drawn.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dalsanor.xiaoshuo.reader.TurnStatus;

/**
 * 翻页特效基类：拖动或点按（左三分之一上一页，其余下一页），松手时翻页，再用 Scroller 播完动画
 */
public abstract class Effect {
    /**
     * Set by ReaderView.setEffect; every method here dereferences it.
     */
    ReaderView mView;
    private final Scroller mScroller;
    private final int mSlop;
    ReaderResolve.Page mFrom, mTo;//翻页前、后的页
    int mDir;//1 下一页，-1 上一页
    float mDownX, mDownY, mDx, mDy;//按下点与拖动距离
    private boolean mDrag;

    public Effect(Context context) {
        mScroller = new Scroller(context);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    boolean onTouch(MotionEvent e) {
        float x = e.getX(), y = e.getY(), w = mView.w();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                abort();
                mDownX = x;
                mDownY = y;
                mDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger moves horizontally past the touch slop, and moving
                // left means the next page.
                if (!mDrag && Math.abs(x - mDownX) > mSlop) {
                    mDrag = true;
                    start(x < mDownX);
                }
                if (mDrag && mTo != null) {
                    // Clamps the offset to the turn's direction, within [-w,0] for next and [0,w]
                    // for previous, so dragging past the start point shows no movement. Example:
                    // with w 1080, going next, a finger 1300 px left of the down point gives mDx
                    // -1080.
                    mDx = mDir > 0 ? Math.max(-w, Math.min(0, x - mDownX)) : Math.min(w, Math.max(0, x - mDownX));
                    mDy = y - mDownY;
                    mView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean back = mDrag && (mDir > 0 ? x > mDownX : x < mDownX);//往回拖则取消
                // A tap with no drag turns by position: the left third goes back and anywhere else
                // goes forward. With w 1080, a tap at x 300 goes back.
                if (!mDrag)
                    start(x > w / 3);
                mDrag = false;
                // The manager changes page only for a completed turn. Any other status, such as
                // downloading or no neighbor chapter, drops mTo so nothing animates.
                if (!back && (mDir > 0 ? mView.mManager.toNextPage() : mView.mManager.toPrevPage()) != TurnStatus.LOAD_SUCCESS)
                    mTo = null;
                // Otherwise the Scroller runs from the current offset to 0 when the drag was
                // reversed, or to -w for next and w for previous, with dy returning to 0, over 400
                // ms. Example: w 1080, next, from mDx -300 scrolls a further -780.
                if (mTo == null)
                    abort();
                else
                    mScroller.startScroll((int) mDx, (int) mDy, (back ? 0 : (int) (-mDir * w)) - (int) mDx, -(int) mDy, 400);
                mView.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                abort();
                mView.invalidate();
                break;
        }
        return true;
    }

    private void start(boolean next) {
        mDir = next ? 1 : -1;
        mFrom = mView.current();
        mTo = mView.mManager.peek(next);
        mDx = mDy = 0;
    }

    void abort() {
        mScroller.forceFinished(true);
        mFrom = mTo = null;
        mDir = 0;
        mDx = mDy = 0;
    }

    void computeScroll() {
        // Skips while the finger is still dragging, so the Scroller never overwrites the finger's
        // offset.
        if (mTo == null || mDrag)
            return;
        if (mScroller.computeScrollOffset()) {
            mDx = mScroller.getCurrX();
            mDy = mScroller.getCurrY();
            mView.postInvalidateOnAnimation();
        } else {
            // When the Scroller ends, the turn is cleared and a final frame draws the plain
            // current page.
            abort();
            mView.invalidate();
        }
    }

    void draw(Canvas c) {
        if (mTo == null)
            mView.drawPage(c, mView.current());
        else
            drawTurn(c);
    }

    void drawAt(Canvas c, ReaderResolve.Page p, float x) {
        c.save();
        c.translate(x, 0);
        mView.drawPage(c, p);
        c.restore();
    }

    //翻页中：画 mFrom 与 mTo，mDx 在 [-w,0]（下一页）或 [0,w]（上一页）
    abstract void drawTurn(Canvas c);
}
