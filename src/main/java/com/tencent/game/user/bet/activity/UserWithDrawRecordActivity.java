/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. The
 * first screen, the refresh gesture and the load-more gesture all go through load, which requests
 * one page of PAGE_SIZE orders. onLoaded then replaces the rows on page 1 or appends them on later
 * pages, records the page number, and decides from the total count whether more pages remain.
 * mData is the list handed to the adapter, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.tencent.game.user.bet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserWithDrawData;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.adapter.UserWithDrawAdapter;
import com.tencent.game.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录，分页（个人中心菜单 "/drawRecord"）。
 */
@Route(path = "/activity/drawRecord")
public class UserWithDrawRecordActivity extends BaseLBTitleActivity {

    private static final int PAGE_SIZE = 20;

    private LoadMoreListView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView tvNoData;
    private final List<UserWithDrawData.DrawItem> mData = new ArrayList<>();
    private UserWithDrawAdapter mAdapter;
    /**
     * Last page that loaded successfully. Only onLoaded changes it, so a failed load-more asks for
     * the same next page again.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现记录");
        setContentView(R.layout.activity_withdraw_record);
        mListView = findViewById(R.id.lv_record);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        tvNoData = findViewById(R.id.tv_noData);
        mAdapter = new UserWithDrawAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setSwipeLayout(mSwipeLayout);
        mListView.setOnLoadMoreListener(() -> load(mPage + 1));
        mSwipeLayout.setOnRefreshListener(() -> load(1));
        // Runs after every view and listener above is set up, because the response handler uses
        // them.
        load(1);
    }

    private void load(int page) {
        // The last argument is true only for a first-page load that was not started by
        // pull-to-refresh.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryWithdrawOrders(page, PAGE_SIZE),
                pageData -> onLoaded(page, pageData),
                throwable -> {
                    mListView.finishLoadMore();
                    mSwipeLayout.setRefreshing(false);
                }, this, page == 1 && !mSwipeLayout.isRefreshing());
    }

    private void onLoaded(int page, PageData<UserWithDrawData.DrawItem> pageData) {
        mPage = page;
        if (page == 1) {
            mData.clear();
            // Page 1 starts over: the old rows are dropped and hasMore is called, so a refresh
            // undoes an earlier noMore.
            mListView.hasMore();
        }
        if (pageData != null && pageData.getData() != null) {
            mData.addAll(pageData.getData());
        }
        // Example with totalCount 45: the pages bring 20, 40, then 45 rows, and only the third
        // result calls noMore. An empty first page with a total of 0 also calls it.
        if (pageData == null || mData.size() >= pageData.getTotalCount()) {
            mListView.noMore();
        }
        mAdapter.notifyDataSetChanged();
        mListView.finishLoadMore();
        mSwipeLayout.setRefreshing(false);
        tvNoData.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
