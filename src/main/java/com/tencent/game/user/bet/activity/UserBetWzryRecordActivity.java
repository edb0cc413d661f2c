/*
 * Shows a paged list of wzry bet records for a date range, switchable between unsettled (status 0)
 * and settled (status 1). `initData` wires the load-more, pull-to-refresh, status and date
 * listeners, then `_request` asks the presenter for page 1. The presenter answers through
 * `notifyDataChanged`. A null `mAdapter` marks that the next answer is a fresh first page. A
 * non-null adapter means the answer is a further page to append. Start and end dates come from the
 * intent when present and otherwise default to today.
 */
package com.tencent.game.user.bet.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jzxiang.pickerview.data.Type;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserWzryBetEntity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.bet.adapter.UserBetWzryAdapter;
import com.tencent.game.user.bet.contract.UserBetWzryRecordContract;
import com.tencent.game.user.bet.impl.UserWzryBetPresenterImpl;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.LoadMoreListView;

import java.util.Date;
import java.util.List;

public class UserBetWzryRecordActivity extends BaseActivity implements UserBetWzryRecordContract.View {
    private UserBetWzryRecordContract.Presenter mPresenter;
    /**
     * Last page requested. It is reset to 1 by `_request` and raised before each load-more.
     */
    private int mPage = 1;
    private int mPageSize = 15;

    @BindView(R.id.bet_record_list)
    LoadMoreListView mListView;
    @BindView(R.id.status_rg)
    RadioGroup mStatusRadioGroup;
    private UserBetWzryAdapter mAdapter;

    @BindView(R.id.unsettlement_rb)
    RadioButton unsettlementRb;
    @BindView(R.id.settlement_rb)
    RadioButton settlementRb;
    @BindView(R.id.startTime)
    TextView mStartTimeTv;
    @BindView(R.id.endTime)
    TextView mEndTimeTv;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tv_noData)
    TextView tvNodata;

    /**
     * Status filter sent with every request. `initData` sets it to 0 before the first request.
     */
    private Integer mStatus = null;
    private int timeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_user_bet_wzry);
        ButterKnife.bind(this);
        mListView.setSwipeLayout(mSwipeLayout);
        mPresenter = new UserWzryBetPresenterImpl(this);
        // Passed unchanged with every request; it defaults to 4 when the intent lacks it.
        timeType = getIntent().getIntExtra("timeType",4);
    }

    private void initData() {
        mStatus = 0;
        mListView.setOnLoadMoreListener(() -> {
            // The page is raised before the request, so page numbers run 2, 3 and so on until the
            // list reports no more.
            mPage++;
            mPresenter.getData(mPage, mPageSize, mStartTimeTv.getText().toString(), mEndTimeTv.getText().toString(), mStatus, timeType);
        });

        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            _request();
        });

        mStatusRadioGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            // Any change of the status filter restarts from page 1 with the new status.
            if (checkId == unsettlementRb.getId()) {
                mStatus = 0;
            } else if (checkId == settlementRb.getId()) {
                mStatus = 1;
            }
            _request();
        });

        // These must run before `_request` so the first query uses the intent's dates.
        showTimePicker(mStartTimeTv, "startTime");
        showTimePicker(mEndTimeTv, "endTime");

        _request();
    }

    private void _request() {
        if (mAdapter != null) {
            // Empties the old adapter and drops it, so the next `notifyDataChanged` builds a new
            // adapter with the current `mStatus` rather than appending.
            mAdapter.mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        mPage = 1;
        mPresenter.getData(1, mPageSize, mStartTimeTv.getText().toString(), mEndTimeTv.getText().toString(), mStatus, timeType);
    }

    @Override
    public void notifyDataChanged(PageData<UserWzryBetEntity> pages) {
        // No adapter means this is page 1: a new adapter is built and load-more is re-enabled.
        if (mAdapter == null) {
            mAdapter = new UserBetWzryAdapter(pages.getData(), pages.getOtherData(), mStatus);
            mListView.setAdapter(mAdapter);
            mListView.hasMore();
        } else {
            List<UserWzryBetEntity> data = mAdapter.mData;
            // End is detected from the already-loaded count. With total 20 and page size 15: page
            // 1 gives 15, page 2 appends 5 to make 20, and the next load-more finds 20 equal to
            // total, so it stops and shows a toast without appending.
            if (data.size() == pages.getTotalCount()) {
                mListView.noMore();
                AppUtil.showShortToast("没有更多数据了");
            } else {
                data.addAll(pages.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
        mListView.finishLoadMore();
        // With nothing loaded, the list and its refresh container are hidden and the no-data text
        // is shown instead.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            tvNodata.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }

        // Ends a pull-to-refresh spinner, started by the refresh listener, once data arrives.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showTimePicker(TextView tv, String startOrEnd) {
        // Shows today first, then replaces it with the intent's date when that date is non-empty.
        // The two calls in `initData` pass `mStartTimeTv` and `mEndTimeTv`, which are the same
        // views written here.
        tv.setText(StringUtil.getStringDate(new Date(), "yyyy-MM-dd"));
        switch (startOrEnd) {
            case "startTime":
                if (!TextUtils.isEmpty(getIntent().getStringExtra("startTime"))){
                    mStartTimeTv.setText(getIntent().getStringExtra("startTime"));
                }
                break;
            case "endTime":
                if (!TextUtils.isEmpty(getIntent().getStringExtra("endTime"))){
                    mEndTimeTv.setText(getIntent().getStringExtra("endTime"));
                }
                break;
        }
        tv.setOnClickListener(v -> {
            LBDialog.BuildTimePicker buildTimePicker = new LBDialog.BuildTimePicker(v.getContext());
            // The start picker gets a fixed value, and the end picker gets a value derived from
            // the current start date. Any pick reloads from page 1.
            buildTimePicker.create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY,
                    startOrEnd.equals("startTime") ? 8 : StringUtil.getSubtractionDate(mStartTimeTv.getText().toString()),
                    (timePickerView, millseconds) -> {
                        timePickerView.dismiss();
                        tv.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                        _request();
                    });
        });

    }

    @Override
    public void setPresenter(UserBetWzryRecordContract.Presenter presenter) {
        // Replaces the presenter created in `initView`.
        mPresenter = presenter;
    }

    @Override
    public void refresh() {

    }

    @Override
    public Context getViewContext() {
        // Returns the context field inherited from `BaseActivity`.
        return mContext;
    }
}
