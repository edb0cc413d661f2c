/*
 * Shows the user's recharge orders page by page and opens a detail screen when one is tapped.
 * onCreate wires the list, swipe refresh, load-more and click handlers, then requests page 1. Each
 * load call fetches one page, and onLoaded merges it into mData, which RecordAdapter reads
 * directly. A page-1 result replaces the list and later pages append to it. mPage changes only
 * after a successful load, so a failed load-more asks for the same page again next time.
 */
package com.tencent.game.user.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.RechargeOrder;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.LoadMoreListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录，分页。点击打开充值记录详情（extras "data" 订单、"discountType" 优惠类型）。
 */
@Route(path = "/activity/rechargeRecord")
public class RechargeRecordActivity extends BaseLBTitleActivity {

    /**
     * Number of orders asked for per request. The end of the list is found from the server's total
     * count, not from a short page.
     */
    private static final int PAGE_SIZE = 20;

    private LoadMoreListView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView tvNoData;
    private final List<RechargeOrder> mData = new ArrayList<>();
    private RecordAdapter mAdapter;
    /**
     * Last page that loaded successfully. Load-more asks for mPage + 1, and a refresh asks for
     * page 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值记录");
        setContentView(R.layout.activity_recharge_record);
        mListView = findViewById(R.id.lv_record);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        tvNoData = findViewById(R.id.tv_noData);
        mAdapter = new RecordAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setSwipeLayout(mSwipeLayout);
        // Load-more always builds on the last page that loaded successfully.
        mListView.setOnLoadMoreListener(() -> load(mPage + 1));
        mSwipeLayout.setOnRefreshListener(() -> load(1));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores clicks whose position has no matching order, so mData.get cannot throw here.
            if (position < 0 || position >= mData.size()) {
                return;
            }
            RechargeOrder order = mData.get(position);
            Intent intent = new Intent(this, RechargeRecordDetailActivity.class);
            intent.putExtra("data", order);
            // The discount label is derived from the order itself and passed to the detail screen
            // next to the order.
            intent.putExtra("discountType", discountType(order));
            startActivity(intent);
        });
        // The first load is not started by a swipe, so the last argument to buildRequest is true
        // for this call.
        load(1);
    }

    private void load(int page) {
        // The last argument is true only for a page-1 load that was not started by the
        // pull-to-refresh gesture.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryRechargeOrders(page, PAGE_SIZE),
                pageData -> onLoaded(page, pageData),
                throwable -> {
                    // On failure only the two loading indicators stop; mPage and mData stay as
                    // they were.
                    mListView.finishLoadMore();
                    mSwipeLayout.setRefreshing(false);
                }, this, page == 1 && !mSwipeLayout.isRefreshing());
    }

    private void onLoaded(int page, PageData<RechargeOrder> pageData) {
        // The page number is recorded only here, on success.
        mPage = page;
        if (page == 1) {
            mData.clear();
            // A refresh re-enables load-more, which an earlier noMore may have turned off.
            mListView.hasMore();
        }
        if (pageData != null && pageData.getData() != null) {
            mData.addAll(pageData.getData());
        }
        // Paging ends once the merged list reaches the server total. For example, with a total of
        // 45, page 3 brings mData to 45, and 45 >= 45 calls noMore. A null page also ends paging.
        if (pageData == null || mData.size() >= pageData.getTotalCount()) {
            mListView.noMore();
        }
        mAdapter.notifyDataSetChanged();
        mListView.finishLoadMore();
        mSwipeLayout.setRefreshing(false);
        // The empty view shows only when no orders are held after the merge.
        tvNoData.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 有优惠金额时为存款优惠
     */
    private static String discountType(RechargeOrder order) {
        BigDecimal discount = order.getDiscountAmount();
        // Returns the deposit-discount label only for a discount strictly above zero; a zero,
        // negative or null discount gives "无".
        return discount != null && discount.compareTo(BigDecimal.ZERO) > 0 ? "存款优惠" : "无";
    }

    /**
     * Statuses 1 and 2 share a label and 3 has its own. Any other value, 0 included, falls to the
     * default label, and null gives an empty string.
     */
    private static String statusText(Integer status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case 1:
            case 2:
                return "受理中";
            case 3:
                return "已入款";
            default:
                return "已取消";
        }
    }

    /**
     * Non-static inner class that reads the activity's mData, so it must be notified after every
     * change to that list.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public RechargeOrder getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions and are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every field below is set on every call to
            // overwrite the previous row's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_record, parent, false);
            }
            RechargeOrder order = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_pay_type)).setText(order.getPayTypeName());
            ((TextView) convertView.findViewById(R.id.tv_amount)).setText(order.getAmount() + "元");
            ((TextView) convertView.findViewById(R.id.tv_order_no)).setText(order.getOrderNo());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(order.getAddTime() == null ? ""
                    : StringUtil.getStringDate(order.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
            // Status 3 gets one text colour; every other status, and null, gets the other.
            TextView tvStatus = convertView.findViewById(R.id.tv_status);
            tvStatus.setText(statusText(order.getStatus()));
            tvStatus.setTextColor(order.getStatus() != null && order.getStatus() == 3 ? 0xffec3c3c : 0xff19d64a);
            return convertView;
        }
    }
}
