/*
 * ListView that calls OnLoadMoreListener when scrolled to its last data row, using itself as its
 * own scroll listener. Both onScroll and the idle scroll state call tryLoadMore. It checks the
 * listener, the loading flag, the more-data flag, the refresh state and the scroll position, then
 * sets isLoading, disables the SwipeRefreshLayout and shows the footer. The caller must close each
 * load with finishLoadMore or noMore, and call hasMore to re-arm after noMore. The footer TextView
 * is the single status indicator shared by these methods.
 */
package com.tencent.game.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 滑到底部自动加载下一页的 ListView。
 * <ul>
 * <li>滑到最后一条时，若还有更多（hasMore）、当前没在加载、下拉刷新也没在进行，就显示“加载中...”并回调 onLoadMore；</li>
 * <li>数据回来后调用 finishLoadMore 结束本次加载；没有更多数据时调用 noMore，底部显示“没有更多数据了”，不再触发加载；</li>
 * <li>重新从第一页加载时调用 hasMore 恢复。</li>
 * </ul>
 * 加载更多期间禁用 setSwipeLayout 传入的下拉刷新，避免两个请求同时进行。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Non-selectable footer added once in the constructor; its text and visibility show the
     * loading or end-of-data state.
     */
    private final TextView mFooterView;
    /**
     * Blocks further onLoadMore calls while a request is outstanding; only finishLoadMore or
     * noMore clear it.
     */
    private boolean isLoading;
    private boolean isHasMore = true;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFooterView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.GRAY);
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterView.setVisibility(GONE);
        // false makes the footer unselectable and null attaches no data object to it.
        addFooterView(mFooterView, null, false);
        // super is called directly because the override below would wrap this same listener in a
        // forwarder and run each callback twice.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        mSwipeLayout = swipeLayout;
    }

    /** 本次加载结束（成功或失败都要调用） */
    public void finishLoadMore() {
        isLoading = false;
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(true);
        }
        // After noMore the footer keeps its end text, so it is hidden only while more data is
        // expected.
        if (isHasMore) {
            mFooterView.setVisibility(GONE);
        }
    }

    /** 没有更多数据 */
    public void noMore() {
        isHasMore = false;
        isLoading = false;
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(true);
        }
        mFooterView.setText("没有更多数据了");
        mFooterView.setVisibility(VISIBLE);
    }

    /** 还有更多数据（重新从第一页加载时） */
    public void hasMore() {
        isHasMore = true;
        // During a load the footer shows the loading text, so it is left as is until the load
        // finishes.
        if (!isLoading) {
            mFooterView.setVisibility(GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Rechecks when scrolling settles, so reaching the bottom while a load or refresh blocked
        // the check can still trigger later.
        if (scrollState == SCROLL_STATE_IDLE) {
            tryLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the visible range reaches the end, footer included, e.g. first 10 plus 5
        // visible meets a total of 15.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            tryLoadMore();
        }
    }

    private void tryLoadMore() {
        if (mOnLoadMoreListener == null || isLoading || !isHasMore || getAdapter() == null) {
            return;
        }
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            return;
        }
        // 页头页脚之外至少有一条数据，且最后一条已经显示出来
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (dataCount <= 0 || getLastVisiblePosition() < getCount() - 1 - getFooterViewsCount()) {
            return;
        }
        // 内容不满一屏时说明数据已经全部显示，不自动加载
        if (getFirstVisiblePosition() == 0 && !canScrollVertically(-1) && !canScrollVertically(1)) {
            return;
        }
        // Set before calling out, so a scroll callback fired during onLoadMore cannot start a
        // second load.
        isLoading = true;
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(false);
        }
        mFooterView.setText("加载中...");
        mFooterView.setVisibility(VISIBLE);
        // Runs synchronously inside the scroll callback; the listener must later call
        // finishLoadMore or noMore, or no further load can start.
        mOnLoadMoreListener.onLoadMore();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 加载更多依赖自己的滚动监听，外部监听通过转发实现
        super.setOnScrollListener(l == null ? this : new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LoadMoreListView.this.onScrollStateChanged(view, scrollState);
                l.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LoadMoreListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
