/*
 * Shows a date-filtered list of records in a RecyclerView and loads it through a
 * WdcjContract.Presenter. onCreate sets both date fields to today, requests data once, and
 * requests it again on each pull-to-refresh. Picking a start or end date, or pressing the query
 * button, also requests again. Every request sends an empty first argument plus the trimmed start
 * and end text in yyyy-MM-dd form. The presenter answers through getData, which builds the adapter
 * on the first non-empty result and switches between the list and a no-data view.
 */
package com.tencent.game.user.yhhd.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.entity.QueryMyActivityQuaEntity;
import com.tencent.game.main.activity.LuckyMoneyActivity;
import com.tencent.game.main.presenter.ILuckyMoneyPresenter;
import com.tencent.game.main.view.GItemDecoration;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Router;
import com.tencent.game.user.yhhd.contract.HddtContract;
import com.tencent.game.user.yhhd.contract.WdcjContract;
import com.tencent.game.user.yhhd.impl.WdcjPresenter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.Date;

/**
 * Registered with ARouter under this path, so the screen can be opened by that path string.
 */
@Route(path = "/activity/wdcj")
public class WdcjActivity extends BaseLBTitleActivity implements WdcjContract.View {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate through the matching
     * _ViewBinding class. Its unbind sets them back to null, so they are only usable between those
     * two points.
     */
    @BindView(R.id.ivStartView)
    ImageView ivStartView;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.ivEndView)
    ImageView ivEndView;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.inquire)
    Button inquire;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_noData)
    TextView tvNoData;

    /**
     * Left empty; the presenter this screen uses is the one it builds itself in onCreate, not one
     * handed in here.
     */
    @Override
    public void setPresenter(HddtContract.Presenter presenter) {


    }

    /**
     * Built in onCreate before the first request; every later data request goes through it.
     */
    private WdcjContract.Presenter mPresenter;
    /**
     * Stays null until the first non-empty result arrives; getData uses that null check to run the
     * one-time list setup.
     */
    private MyActivityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdcj);
        // bind has to come after setContentView because it looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);

        // The presenter gets this view so it can call back into getData, and it must exist before
        // the request and refresh listener below.
        mPresenter = new WdcjPresenter(this);


        // Reads the colour from the theme's head_view_bg attribute and uses it to tint both
        // calendar icons.
        int themeColor = ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg);
        ivStartView.setColorFilter(themeColor);
        ivEndView.setColorFilter(themeColor);
        // Both fields start as today's date, so the first query covers a single day.
        tvStartTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        tvEndTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
        // The listener reads the date fields at refresh time, so it uses any dates picked since
        // onCreate.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Keeps the spinner showing until getData turns it off when the result arrives.
            mSwipeRefreshLayout.setRefreshing(true);
            mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
        });
    }


    /**
     * One handler serves the three clickable views, which the binding class wires through
     * debounced listeners; it dispatches on the view id.
     */
    @OnClick({R.id.rl_start, R.id.rl_end, R.id.inquire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_start:
                // Picking a date dismisses the dialog, writes the date as yyyy-MM-dd and reloads
                // at once, keeping the current end date.
                new LBDialog.BuildTimePicker(view.getContext()).create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, 365 * 3, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        timePickerView.dismiss();
                        tvStartTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                        mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                    }
                });
                break;
            case R.id.rl_end:
                // The picker's range argument comes from StringUtil.getSubtractionDate applied to
                // the start date as currently shown, so it changes whenever the start date
                // changes.
                new LBDialog.BuildTimePicker(view.getContext()).create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, StringUtil.getSubtractionDate(tvStartTime.getText().toString()), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        timePickerView.dismiss();
                        tvEndTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                        mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                    }
                });
                break;
            case R.id.inquire:
                // Reruns the query with whatever the two date fields show right now.
                mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                break;
        }
    }

    @Override
    public void getData(QueryMyActivityQuaEntity entity) {
        // Stops the refresh spinner first, so it stops for both the data branch and the empty
        // branch.
        mSwipeRefreshLayout.setRefreshing(false);
        // A null list and an empty list are handled the same way: the list is hidden and tvNoData
        // is shown, while the adapter keeps its earlier rows.
        if (entity.getData() != null && entity.getData().size() != 0) {
            // The first non-empty result does the one-time setup. The decoration is added only
            // here because adding it on every result would stack one extra decoration per load.
            if (mAdapter == null) {
                mAdapter = new MyActivityAdapter(this);
                listView.setLayoutManager(new LinearLayoutManager(this));
                mAdapter.fillList(entity.getData());
                listView.addItemDecoration(new GItemDecoration());
                listView.setAdapter(mAdapter);
            } else {
                // Later results replace the rows through fillList on the adapter that already
                // exists.
                mAdapter.fillList(entity.getData());
            }
            listView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getViewContext() {
        // Gives the presenter this activity as its Context.
        return this;
    }

    /**
     * Renders each record as one row from item_my_activity, made of an HTML detail text and an
     * action link.
     */
    private class MyActivityAdapter extends ListBaseAdapter<QueryMyActivityQuaEntity.DataBean, MyActivityAdapter.ActivityDetailHolder> {
        public MyActivityAdapter(Context context) {
            super(context);
        }

        @Override
        public ActivityDetailHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return new ActivityDetailHolder(parent, R.layout.item_my_activity);
        }

        @Override
        protected void bindCustomHolder(ActivityDetailHolder holder, int position) {
            QueryMyActivityQuaEntity.DataBean dataBean = getItem(position);
            // If getItem returns null, the row's views are left as they were.
            if (dataBean != null) {
                String status = "未知";
                // A null status is switched as "null", so it and any code other than "0" to "4"
                // keep the default label.
                switch (String.valueOf(dataBean.getStatus())) {
                    case "0":
                        status = "申请中";
                        break;
                    case "1":
                        status = "审核通过";
                        break;
                    case "2":
                        status = "已使用";
                        break;
                    case "3":
                        status = "失效";
                        break;
                    case "4":
                        status = "拒绝";
                        break;
                }
                // The detail is a single HTML string with <br><br> between fields. Values are
                // joined as they are, so a null getter shows the text null.
                holder.tv_detail.setText(StringUtil.makeHtml("名称：" + dataBean.getActivityRecordName()
                        + "<br><br>标题：" + dataBean.getActivityRecordTitle()
                        + "<br><br>抽奖次数：" + dataBean.getCount()
                        + "<br><br>申请时间：" + dataBean.getCreateDatetime()
                        + "<br><br>状态：" + status + "<br><br>审核说明：" + dataBean.getAuditInfo()
                        + "<br><br>审核日期：" + dataBean.getAuditDate()));
                // Because + binds tighter than ?:, this reads as follows: status "1" gives the
                // blue link, otherwise status "0" gives the red text, otherwise an empty string.
                // For example, status "4" leaves the link blank.
                holder.tv_lottery.setText(StringUtil.makeHtml((TextUtils.equals(dataBean.getStatus(), "1") ? "<font color=\"#007aff\">抽奖</font> " : "" + (TextUtils.equals(dataBean.getStatus(), "0") ? "<font color=\"#ff0000\">审核进度</font> " : ""))));
                // The listener is set on every row, whatever text the link shows. Activity kind
                // "2" routes to the turntable path; any other kind opens LuckyMoneyActivity with
                // the UNKNOW view type.
                holder.tv_lottery.setOnClickListener(v -> {
                    if (TextUtils.equals(dataBean.getActivityKind(), "2")) {
                        Router.startActivity(mContext, "#/turnTable");
                    } else {
                        LuckyMoneyActivity.openByType(WdcjActivity.this, ILuckyMoneyPresenter.ViewType.UNKNOW);
                    }
                });
            }

        }

        @Override
        public int getCustomViewType(int position) {
            // Returns the position itself, so each row position reports a different view type.
            return position;
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        public class ActivityDetailHolder extends BaseHolder {
            TextView tv_detail;
            TextView tv_lottery;
            RelativeLayout conarea;

            public ActivityDetailHolder(ViewGroup parent, int resId) {
                super(parent, resId);
                tv_detail = getView(R.id.tv_detail);
                tv_lottery = getView(R.id.tv_lottery);
                conarea = getView(R.id.conarea);
            }
        }
    }

}
