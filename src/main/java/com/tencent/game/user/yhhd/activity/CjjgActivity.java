/*
 * Lists activity records for a date range: start and end date fields, both today at first, are
 * passed to the presenter's getData, and results come back through this class's getData to fill a
 * RecyclerView or show a no-data text. A date chosen in either picker, the query button and pull
 * to refresh each re-request with the current text of both date fields, so those TextViews are the
 * only stored filter. The adapter is built on the first non-empty result and refilled after that.
 * Clicks reach onViewClicked through CjjgActivity_ViewBinding.
 */
package com.tencent.game.user.yhhd.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.data.Type;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.entity.MyActivityMoneyEntity;
import com.tencent.game.main.view.GItemDecoration;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.yhhd.contract.CjjgContract;
import com.tencent.game.user.yhhd.impl.CjjgPresenter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.Date;

@Route(path = "/activity/cjjg")
public class CjjgActivity extends BaseLBTitleActivity implements CjjgContract.View {
    /**
     * Built directly in onCreate; setPresenter ignores what it is given.
     */
    CjjgContract.Presenter mPresenter;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.inquire)
    Button inquire;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    MyActivityAdapter mAdapter;
    @BindView(R.id.ivStartView)
    ImageView ivStartView;
    @BindView(R.id.ivEndView)
    ImageView ivEndView;
    @BindView(R.id.tv_noData)
    TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cjjg);
        ButterKnife.bind(this);
        mPresenter = new CjjgPresenter(this);
        // Both calendar icons are tinted with the theme's head_view_bg color.
        int color = ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg);
        ivStartView.setColorFilter(color);
        ivEndView.setColorFilter(color);
        // Both dates start as today in yyyy-MM-dd, so the first query covers a single day.
        tvStartTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        tvEndTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        // Every getData call in this class passes an empty string as the first argument and
        // trimmed date texts as the other two.
        mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
        });
    }

    @Override
    public void getData(MyActivityMoneyEntity result) {
        // The refresh spinner stops for every result, empty ones included.
        mSwipeRefreshLayout.setRefreshing(false);
        // A null or empty list hides the RecyclerView and shows the no-data text; the adapter
        // keeps its previous items while hidden.
        if (result.getData() == null || result.getData().size() == 0) {
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            return;
        }
        // Layout manager and item decoration are set only here, so later results do not stack
        // extra decorations.
        if (mAdapter == null) {
            mAdapter = new MyActivityAdapter(this);
            listView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.fillList(result.getData());
            listView.addItemDecoration(new GItemDecoration());
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.fillList(result.getData());
        }
        listView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void setPresenter(CjjgContract.Presenter presenter) {

    }

    @OnClick({R.id.rl_start, R.id.rl_end, R.id.inquire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_start:
                // Picking a start date updates the field and re-queries at once; the end date is
                // not changed, so it can end up before the start.
                new LBDialog.BuildTimePicker(view.getContext())
                        .create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, 1095, (dialog, millseconds) -> {
                            dialog.dismiss();
                            tvStartTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                            mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                        });
                break;
            case R.id.rl_end:
                new LBDialog.BuildTimePicker(view.getContext())
                        .create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, StringUtil.getSubtractionDate(tvStartTime.getText().toString()), (dialog, millseconds) -> {
                            dialog.dismiss();
                            tvEndTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                            mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                        });
                break;
            case R.id.inquire:
                mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                break;
        }
    }

    private class MyActivityAdapter extends ListBaseAdapter<MyActivityMoneyEntity.DataBean, MyActivityAdapter.ActivityDetailHolder> {
        public MyActivityAdapter(Context mContext) {
            super(mContext);
        }

        /**
         * Each position is its own view type, so RecyclerView reuses a holder only for the same
         * position.
         */
        @Override
        public int getCustomViewType(int position) {
            return position;
        }

        @Override
        public ActivityDetailHolder createCustomViewHolder(ViewGroup parent, int position) {
            return new ActivityDetailHolder(parent, R.layout.item_my_activity);
        }

        @Override
        protected void bindCustomHolder(ActivityDetailHolder holder, int position) {
            MyActivityMoneyEntity.DataBean datasBean = getItem(position);
            if (datasBean != null) {
                // The lottery label is hidden on every row of this list.
                holder.tv_lottery.setVisibility(View.GONE);
                String status;
                // Status "0" and "1" map to labels and anything else, a null status too, shows as
                // unknown.
                switch (String.valueOf(datasBean.getStatus())) {
                    case "0":
                        status = "未结算";
                        break;
                    case "1":
                        status = "已结算";
                        break;
                    default:
                        status = "未知";
                }
                // Fields are joined with double <br> into one HTML block; a null value shows as
                // the text "null" through string concatenation.
                holder.tv_detail.setText(
                        StringUtil.makeHtml("标题：" + datasBean.getActivityRecordName() + "<br><br>中奖金额：" + datasBean.getMoney() +
                                "<br><br>抽奖时间：" + datasBean.getCreateDatetime() +
                                "<br><br>状态：" + status + "<br><br>结算日期：" + datasBean.getSettlementCreatetime()));
            }
        }

        /**
         * Looks up its three child views once from item_my_activity, so binding a row needs no
         * further view searches.
         */
        public class ActivityDetailHolder extends BaseHolder {
            TextView tv_detail;
            TextView tv_lottery;
            RelativeLayout conarea;

            public ActivityDetailHolder(ViewGroup itemView, int resId) {
                super(itemView, resId);
                tv_detail = getView(R.id.tv_detail);
                tv_lottery = getView(R.id.tv_lottery);
                conarea = getView(R.id.conarea);
            }
        }
    }
}
