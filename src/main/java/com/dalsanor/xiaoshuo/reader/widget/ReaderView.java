/*
 * ReaderView draws the reader. Its Adapter supplies the chapter list, names, texts and downloads,
 * and its ReaderManager tracks the current chapter and page, caches downloaded chapters and
 * paginates them through resolve. Touches and drawing both go through the current Effect, which
 * asks the manager to turn pages and calls drawPage for each visible page. The adapter and the
 * manager must both be set before navigation, because the manager reads the adapter through this
 * view. Downloads run on their own threads, and their results are posted to the main looper, where
 * all shared state changes.
 */
package com.dalsanor.xiaoshuo.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalsanor.xiaoshuo.reader.ReaderSparseBooleanArray;
import com.dalsanor.xiaoshuo.reader.TurnStatus;
import com.dalsanor.xiaoshuo.reader.cache.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读控件：画当前章当前页，翻页交给特效
 */
public class ReaderView extends View {
    /**
     * mPaint draws body text; mSmall draws the title and page number at 12 dp.
     */
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint mSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBg = new Paint();
    /**
     * Text size and line spacing are in pixels, and both resolve and drawPage read them, so
     * pagination and drawing stay in step.
     */
    int mTextSize = 44, mLineSpace = 30, mBgColor = 0xFFF5EFDC;
    Effect mEffect;
    Adapter mAdapter;
    ReaderManager mManager;

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain color background from the layout replaces the default cream, so pages and paper
        // backs match it.
        if (getBackground() instanceof ColorDrawable)
            mBgColor = ((ColorDrawable) getBackground()).getColor();
        textColor();
        mPaint.setTextSize(mTextSize);
        mSmall.setColor(0xFF888888);
        mSmall.setTextSize(12 * getResources().getDisplayMetrics().density);
        // The one-sided curl is the default effect.
        setEffect(new EffectOfRealOneWay(context));
    }

    public void setTextSize(int size) {
        mTextSize = size;
        mPaint.setTextSize(size);
        // Repaginates the open chapter and keeps the reading position in proportion.
        relayout();
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setLineSpace(int space) {
        mLineSpace = space;
        relayout();
    }

    public int getLineSpace() {
        return mLineSpace;
    }

    public void setEffect(Effect effect) {
        // The effect receives this view before it is stored, because every Effect method reads
        // mView.
        effect.mView = this;
        mEffect = effect;
        invalidate();
    }

    public void setAdapter(Adapter adapter) {
        // The back-references let notifyDataSetChanged reach the manager and let the manager reach
        // the adapter.
        adapter.mView = this;
        mAdapter = adapter;
    }

    public void setReaderManager(ReaderManager manager) {
        manager.mView = this;
        mManager = manager;
    }

    //停止翻页动画并重画当前页
    public void invalidateBothPage() {
        // Drops any turn in progress, so the next frame draws the manager's current page; used
        // when a chapter the view was waiting for opens.
        mEffect.abort();
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // mBgColor is kept in step because drawPage paints its own background and the paper-back
        // effects tint it.
        mBgColor = color;
        textColor();
        invalidate();
    }

    //深色背景用浅色字
    private void textColor() {
        int c = mBgColor;
        // The weighted brightness 3R+6G+B runs from 0 to 2550, and below 1280 the text turns light
        // gray. The default 0xF5EFDC gives 735+1434+220 = 2389, so the text is dark; black gives 0
        // and light text.
        mPaint.setColor(((c >> 16 & 255) * 3 + (c >> 8 & 255) * 6 + (c & 255)) < 1280 ? 0xFFAAAAAA : 0xFF333333);
    }

    private void relayout() {
        if (mManager != null)
            mManager.relayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A size change alters the line width and rows per page, so the chapter is repaginated.
        relayout();
    }

    //未布局时用屏幕尺寸
    int w() {
        // Before layout, the screen size stands in so pagination can still run.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int h() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    ReaderResolve.Page current() {
        // null until a manager is set or while it holds no pages.
        return mManager == null ? null : mManager.page();
    }

    List<ReaderResolve.Page> resolve(String title, String text) {
        // Each side margin is w/20, and the height leaves four small-text heights for the title
        // above and the page number below. With w 1080 the margin is 54 and lines are 972 wide.
        float m = w() / 20f, s = mSmall.getTextSize();
        return ReaderResolve.resolve(title, text, mPaint, w() - 2 * m, h() - 4 * s, mLineSpace);
    }

    //画一页：背景、章节名、正文、页码
    void drawPage(Canvas c, ReaderResolve.Page p) {
        mBg.setColor(mBgColor);
        c.drawRect(0, 0, w(), h(), mBg);
        // A null page, as during a chapter download, shows only the background.
        if (p == null)
            return;
        // The first baseline sits at 2s + textSize, and each line moves down textSize + lineSpace,
        // the same pitch resolve uses to count rows.
        float m = w() / 20f, s = mSmall.getTextSize(), y = 2 * s + mTextSize;
        c.drawText(p.title, m, s * 1.5f, mSmall);
        for (String line : p.lines) {
            c.drawText(line, m, y, mPaint);
            y += mTextSize + mLineSpace;
        }
        // The page number, such as 3/12, is right-aligned against the margin.
        String n = (p.index + 1) + "/" + p.sum;
        c.drawText(n, w() - m - mSmall.measureText(n), h() - s / 2, mSmall);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mEffect.draw(canvas);
    }

    @Override
    public void computeScroll() {
        mEffect.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a manager, touches are not consumed.
        return mManager != null && mEffect.onTouch(event);
    }

    /**
     * 章节适配器：K 章节项，T 下载结果
     */
    public static abstract class Adapter<K, T> {
        /**
         * A null list counts as zero chapters through size.
         */
        List<K> mList;
        ReaderView mView;

        public void setChapterList(List<K> list) {
            mList = list;
        }

        public void notifyDataSetChanged() {
            // Lets the manager notice a replaced or extended list.
            if (mView != null && mView.mManager != null)
                mView.mManager.onDataChanged();
        }

        int size() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Items with the same key share one cache entry, and so one download result.
         */
        public abstract String obtainCacheKey(K k);

        public abstract String obtainChapterName(K k);

        /**
         * Receives a non-null download result taken from the cache. downLoad runs off the main
         * thread, and a null result counts as a failure that leaves the chapter uncached.
         */
        public abstract String obtainChapterContent(T t);

        //在子线程调用
        public abstract T downLoad(K k);
    }

    /**
     * 翻页管理：章节下标为适配器章节表中的位置，页下标从 0 起（超出则取末页）
     */
    @SuppressWarnings("unchecked")
    public static class ReaderManager {
        ReaderView mView;
        /**
         * Optional; every call site checks it for null first.
         */
        private OnReaderWatcherListener mListener;
        /**
         * Keyed by obtainCacheKey and cleared only when the chapter list is replaced.
         */
        private final Cache mCache = new Cache();
        /**
         * Holds chapter indexes with a download running, so each index has at most one thread at a
         * time.
         */
        private final ReaderSparseBooleanArray mLoading = new ReaderSparseBooleanArray();//下载中的章节
        /**
         * Bound to the main looper, it carries download results back to the thread that owns the
         * state.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Empty while the current chapter is downloading.
         */
        List<ReaderResolve.Page> mPages = new ArrayList<>();
        /**
         * mChapter is -1 before any chapter opens, and mPage indexes mPages. mWant is the page
         * requested while a chapter loads, clamped once it opens. mGen counts list replacements,
         * so downloads from an older list are dropped.
         */
        int mChapter = -1, mPage, mWant, mGen;
        /**
         * Compared by reference, both to detect a replaced list and to match a finished download.
         */
        Object mItem;//当前章节项
        String[] mText;//当前章名与正文，null 表示未打开（下载中）

        public void setOnReaderWatcherListener(OnReaderWatcherListener listener) {
            mListener = listener;
        }

        public Cache getCache() {
            return mCache;
        }

        public TurnStatus toNextPage() {
            if (mPage + 1 < mPages.size())
                return turn(mPage + 1);
            // At the last page, the turn opens the next chapter at its first page.
            return toChapter(mChapter + 1, 0);
        }

        public TurnStatus toPrevPage() {
            if (mPage > 0)
                return turn(mPage - 1);
            // At the first page, the turn opens the previous chapter at Integer.MAX_VALUE, which
            // open clamps to the last page; 12 pages give page 11.
            return toChapter(mChapter - 1, Integer.MAX_VALUE);
        }

        public TurnStatus toNextChapter() {
            return toChapter(mChapter + 1, 0);
        }

        public TurnStatus toNextChapter(int page) {
            return toChapter(mChapter + 1, page);
        }

        public TurnStatus toPrevChapter() {
            // Unlike toPrevPage, this opens the previous chapter at page 0.
            return toChapter(mChapter - 1, 0);
        }

        public TurnStatus toPrevChapter(int page) {
            return toChapter(mChapter - 1, page);
        }

        public TurnStatus toSpecifiedChapter(int chapter, int page) {
            return toChapter(chapter, page);
        }

        private Adapter adapter() {
            return mView.mAdapter;
        }

        private String key(int c) {
            // c must be inside the list, so callers check the range first.
            return adapter().obtainCacheKey(adapter().mList.get(c));
        }

        ReaderResolve.Page page() {
            // null while there are no pages, which drawPage shows as a blank page.
            return mPages.isEmpty() ? null : mPages.get(mPage);
        }

        private TurnStatus turn(int page) {
            // Moves only within the open chapter; callers have already checked the page range.
            mPage = page;
            if (mListener != null)
                mListener.onPageChanged(page);
            return TurnStatus.LOAD_SUCCESS;
        }

        private TurnStatus toChapter(int c, int page) {
            // Range checks come before any state change, so at either end the current chapter
            // stays open.
            if (c < 0)
                return TurnStatus.NO_PREV_CHAPTER;
            if (c >= adapter().size())
                return TurnStatus.NO_NEXT_CHAPTER;
            Object data = mCache.get(key(c));
            mChapter = c;
            mItem = adapter().mList.get(c);
            mWant = page;
            // An uncached chapter becomes current at once with no pages. The view stays blank
            // until its download opens it, and mWant keeps the requested page.
            if (data == null) {
                mText = null;
                mPages.clear();
                mPage = 0;
                download(c);
                return TurnStatus.DOWNLOADING;
            }
            // A cached chapter opens synchronously.
            open(data);
            return TurnStatus.LOAD_SUCCESS;
        }

        private void open(Object data) {
            // Keeps the name and text so relayout can repaginate without the cache.
            mText = new String[]{adapter().obtainChapterName(mItem), adapter().obtainChapterContent(data)};
            mPages = mView.resolve(mText[0], mText[1]);
            // Clamps the requested page, so 20 on a 12-page chapter gives page 11.
            mPage = Math.max(0, Math.min(mWant, mPages.size() - 1));
            ReaderResolve.mPageSum = mPages.size();
            if (mListener != null) {
                mListener.onChapterChanged(mChapter, mPage, mText[0]);
                mListener.onPageChanged(mPage);
            }
            // Preloads both neighbors, so adjacent turns and peek find them cached.
            preload(mChapter + 1);
            preload(mChapter - 1);
        }

        //拖动翻页时预取目标页，未缓存则为 null
        ReaderResolve.Page peek(boolean next) {
            // Changes no state; a neighbor chapter is paginated here only to draw it, and open
            // paginates it again.
            int p = mPage + (next ? 1 : -1), c = mChapter + (next ? 1 : -1);
            if (p >= 0 && p < mPages.size())
                return mPages.get(p);
            Object d = c < 0 || c >= adapter().size() ? null : mCache.get(key(c));
            if (d == null)
                return null;
            Object item = adapter().mList.get(c);
            List<ReaderResolve.Page> ps = mView.resolve(adapter().obtainChapterName(item), adapter().obtainChapterContent(d));
            // Shows the neighbor's first page when going forward and its last page when going
            // back.
            return ps.get(next ? 0 : ps.size() - 1);
        }

        //字号、行距、尺寸变化后重新分页
        void relayout() {
            if (mText == null)
                return;
            int old = mPages.size();
            mPages = mView.resolve(mText[0], mText[1]);
            // Keeps the same fraction of the chapter: page 10 of 40, repaginated into 60 pages,
            // gives 15. old is never 0, because an open chapter always has at least one page, and
            // multiplying before dividing keeps integer precision.
            mPage = Math.min(mPage * mPages.size() / old, mPages.size() - 1);
            ReaderResolve.mPageSum = mPages.size();
        }

        void onDataChanged() {
            if (mChapter < 0)
                return;
            // A list too short for the current chapter, or a different object at its index, means
            // the list was replaced. Otherwise the list was kept or extended, and the next chapter
            // is preloaded, which matters when the current chapter was the last one.
            if (mChapter >= adapter().size() || adapter().mList.get(mChapter) != mItem) {
                //章节表被替换（如目录跳转）：从头开始
                mGen++;
                // Bumping mGen makes in-flight downloads discard their results. With mChapter at
                // -1, a chapter must be chosen again, and toNextPage would open chapter 0.
                mChapter = -1;
                mItem = null;
                mText = null;
                mPages.clear();
                mPage = 0;
                mCache.clear();
                mLoading.clear();
            } else
                preload(mChapter + 1);
        }

        private void preload(int c) {
            // Only in-range, uncached chapters are fetched, and download itself skips indexes
            // already loading.
            if (c >= 0 && c < adapter().size() && mCache.get(key(c)) == null)
                download(c);
        }

        //子线程下载，主线程存缓存；若是等待中的当前章则打开
        private void download(final int c) {
            if (mLoading.get(c))
                return;
            mLoading.put(c, true);
            // The adapter, item, key and generation are captured on the calling thread, so a list
            // change during the download cannot send the result to another chapter.
            final Adapter a = adapter();
            final Object item = a.mList.get(c);
            final String key = key(c);
            final int gen = mGen;
            // Called on the calling thread; the later callbacks come through the main looper.
            if (mListener != null)
                mListener.onChapterDownloadStart(c);
            new Thread(() -> {
                final Object data = a.downLoad(item);
                mHandler.post(() -> {
                    // A reset since this download started discards the result, and the reset
                    // already cleared mLoading.
                    if (gen != mGen)
                        return;
                    // The flag is cleared on failure too, so a later preload or navigation can
                    // retry.
                    mLoading.delete(c);
                    if (data == null) {
                        if (mListener != null)
                            mListener.onChapterDownloadError(c);
                        return;
                    }
                    mCache.put(key, data);
                    if (mListener != null)
                        mListener.onChapterDownloadSuccess(c);
                    // The chapter opens only if the view is still waiting and the current chapter
                    // is this same item; otherwise the result simply stays in the cache.
                    if (mText == null && mItem == item) {
                        open(data);
                        // Drops any stale turn animation and redraws with the newly opened page.
                        mView.invalidateBothPage();
                    }
                });
            }).start();
        }
    }
}
