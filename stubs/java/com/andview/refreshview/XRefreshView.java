/*
 * Loading and refreshing are each guarded by a flag that only stopLoadMore or stopRefresh clears;
 * until then, further drags and scrolls are ignored. A pull counts only beyond the touch slop,
 * measured from the last down.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XRefreshView: a frame around one list (its first child) that asks its listener for
 * more when the list is scrolled or pulled past its end, once until stopLoadMore, and for a
 * refresh when pulled down at its top, once until stopRefresh.
 */
public class XRefreshView extends FrameLayout {
    private XRefreshViewListener listener;
    private boolean pullLoad, pullRefresh = true, loading, refreshing;
    private long lastRefreshTime = -1;
    private float downY;
    private final int slop;

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);

        void onLoadMore(boolean isSilence);
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void stopLoadMore() {
        loading = false;
    }

    public void stopRefresh() {
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /** Watches the list's own scrolling: only scrolls the user or code started, never layouts. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    // Only downward scrolls (dy > 0) can trigger loading.
                    if (dy > 0) loadMoreAtEnd();
                }
            });
        } else if (child instanceof AbsListView) {
            ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                int state;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    state = scrollState;
                    if (state != SCROLL_STATE_IDLE) loadMoreAtEnd();
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (state != SCROLL_STATE_IDLE) loadMoreAtEnd();
                }
            });
        }
    }

    /** A drag up at the list's end loads more; a drag down at its top refreshes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            View list = getChildAt(0);
            if (dy < -slop) {
                loadMoreAtEnd();
            } else if (dy > slop && pullRefresh && !refreshing && listener != null
                    && list != null && !list.canScrollVertically(-1)) {
                refreshing = true;
                listener.onRefresh();
                listener.onRefresh(true);
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private void loadMoreAtEnd() {
        View list = getChildAt(0);
        if (pullLoad && !loading && listener != null && list != null && !list.canScrollVertically(1)) {
            loading = true;
            listener.onLoadMore(false);
        }
    }
}
