/*
 * Shows a paged list of growth-value records between a start date and an end date that the user
 * picks. onCreate binds the views, initView sets defaults and listeners, and initData creates the
 * presenter, fills both date labels and requests page 1. The presenter answers through
 * setGrowthList. The first response builds the adapter, and later responses append pages until the
 * number of rows held equals the server's total count. Pull-to-refresh and date changes go through
 * getData, which drops the adapter so the next response rebuilds the list. Load-more only
 * increments mPage and keeps the adapter.
 */
package com.tencent.game.user.growthvalue.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jzxiang.pickerview.data.Type;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.GrowthListEntity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.growthvalue.adapter.GrowthValueListAdapter;
import com.tencent.game.user.growthvalue.contract.GrowthValueContract;
import com.tencent.game.user.growthvalue.impl.GrowthValuePresenter;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.LoadMoreListView;

import java.util.Date;
import java.util.List;

@Route(path = "/activity/growth")
public class GrowthValueActivity extends BaseActivity implements GrowthValueContract.View {

    /**
     * A null adapter tells setGrowthList that the next response is a first page; getData sets it
     * back to null to restart the list.
     */
    private GrowthValueListAdapter mAdapter;
    @BindView(R.id.rv_growth_detail)
    LoadMoreListView mListView;
    // SwipeRefreshLayout实例
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;

    private GrowthValueContract.Presenter mPresenter;
    @BindView(R.id.list_nodata)
    TextView tvNodata;
    /**
     * The 1-based page number sent to the presenter; refresh and getData reset it to 1, and
     * load-more increments it.
     */
    private int mPage = 1;
    private int mPageSize = 15;
    @BindView(R.id.ivStartView)
    ImageView ivStartView;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.ivEndView)
    ImageView ivEndView;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_value_details);
        // Binding must come before initView, because the @BindView fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        int themeColor = ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg);
        ivEndView.setColorFilter(themeColor);
        ivStartView.setColorFilter(themeColor);
        // Both labels start at today's date as yyyy-MM-dd; showTimePicker in initData sets them
        // again and may replace them with intent extras.
        tvStartTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        tvEndTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        mListView.setSwipeLayout(mSwipeLayout);
        // Load-more keeps the current rows and asks for the next page with the current label text;
        // after page 1 has loaded, the next scroll requests page 2.
        mListView.setOnLoadMoreListener(() -> {
            mPage++;
            mPresenter.getGrowthList(tvStartTime.getText(), tvEndTime.getText(), mPage);
        });
        // The spinner is turned on here and turned off at the end of setGrowthList.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            mPage = 1;
            getData();
        });
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        /**
         * 创建Presenter对象
         */
        mPresenter = new GrowthValuePresenter(this);
        // The labels must hold their final dates before getData, because getData reads the label
        // text for the first request.
        showTimePicker(tvStartTime, "startTime");
        showTimePicker(tvEndTime, "endTime");
        getData();
    }

    private void getData() {
        // Discarding the adapter sends the next setGrowthList call into its first-page branch,
        // which builds a new adapter from that response.
        if (mAdapter != null) {
            mAdapter.mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        mPage = 1;
        mPresenter.getGrowthList(tvStartTime.getText(), tvEndTime.getText(), mPage);
    }


    @Override
    public void setPresenter(GrowthValueContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTimePicker(TextView textView, String key) {
        // Every label first shows today's date. An intent extra named like the key ("startTime" or
        // "endTime") then replaces it, and a missing or empty extra leaves today's date.
        textView.setText(StringUtil.getStringDate(new Date(), "yyyy-MM-dd"));
        switch (key) {
            case "startTime":
                if (!TextUtils.isEmpty(getIntent().getStringExtra(key))) {
                    tvStartTime.setText(getIntent().getStringExtra(key));
                }
                break;
            case "endTime":
                if (!TextUtils.isEmpty(getIntent().getStringExtra(key))) {
                    tvEndTime.setText(getIntent().getStringExtra(key));
                }
                break;
        }
        textView.setOnClickListener(v -> {
            // The third argument is 30 for the start picker. For the end picker it is computed
            // from the current start label by StringUtil.getSubtractionDate, so it changes with
            // the chosen start date.
            new LBDialog.BuildTimePicker(v.getContext()).create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, key.equals("startTime") ? 30 : StringUtil.getSubtractionDate(tvStartTime.getText().toString()), (timePickerDialog, millseconds) -> {
                timePickerDialog.dismiss();
                // The picked date is written back as yyyy-MM-dd, and getData reloads the list from
                // page 1.
                textView.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                getData();
            });
        });
    }

    @Override
    public void setGrowthList(GrowthListEntity result) {
        // First-page branch: the response rows become the whole list, and load-more is enabled
        // again.
        if (mAdapter == null) {
            mAdapter = new GrowthValueListAdapter(result.getData());
            mListView.setAdapter(mAdapter);
            mListView.hasMore();
        } else {
            List<GrowthListEntity.DataBean> mData = mAdapter.mData;
            int totalCount = result.getTotalCount();
            // The check compares the rows already held with totalCount before appending. With
            // totalCount 20 and pages of 15 and 5, the second response finds 15 ≠ 20 and appends
            // to 20. The next load-more then finds 20 == 20 and shows the no-more toast.
            if (mData.size() == totalCount) {
                mListView.noMore();
                AppUtil.showShortToast("没有更多数据了");
            } else {
                mData.addAll(result.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
        mListView.finishLoadMore();
        // An empty or missing adapter hides the list area and shows the no-data text instead.
        if(mAdapter!=null && mAdapter.getCount()>0){
            tvNodata.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }else {
            tvNodata.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }
        // 隐藏刷新进度条
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


}
