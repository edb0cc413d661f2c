/*
 * Shows a date-filtered list of records with the activity_my_activity layout and loads it through
 * a WdhdContract.Presenter. onCreate tints the calendar icons, sets both date fields to today,
 * requests data, and requests it again on pull-to-refresh. The date pickers and the query button
 * also request again with the current fields. Results come back through
 * setMyActivityQualification, which sets up the list on the first non-empty answer and otherwise
 * shows the no-data view. A row's action link either routes by path or asks ConstantManager for a
 * red-packet value before opening LuckyMoneyActivity.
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
import com.tencent.game.main.view.GItemDecoration;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Router;
import com.tencent.game.user.yhhd.contract.HddtContract;
import com.tencent.game.user.yhhd.contract.WdhdContract;
import com.tencent.game.user.yhhd.impl.WdhdPresenter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.Date;

/**
 * Registered with ARouter under this path, so the screen can be opened by that path string.
 */
@Route(path = "/activity/wdhd")
public class WdhdActivity extends BaseLBTitleActivity implements WdhdContract.View {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and are only usable after
     * that call.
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
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    /**
     * Built in onCreate before the first request; every data request goes through it.
     */
    private WdhdContract.Presenter mPresenter;
    /**
     * Stays null until the first non-empty result arrives; the result callback uses that null
     * check to run the one-time list setup.
     */
    private MyActivityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        // bind has to come after setContentView because it looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
        // Reads the colour from the theme's head_view_bg attribute and uses it to tint both
        // calendar icons.
        int themeColor = ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg);
        ivEndView.setColorFilter(themeColor);
        ivStartView.setColorFilter(themeColor);
        // Built after the views are bound and before the first request below, which calls it
        // straight away.
        mPresenter = new WdhdPresenter(this);
        // Both fields start as today's date, so the first query covers a single day.
        tvStartTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        tvEndTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
        // The listener reads the date fields at refresh time, so it uses any dates picked since
        // onCreate; setRefreshing(true) keeps the spinner on until the result arrives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            mPresenter.getData("", tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
        });
    }

    /**
     * Called by the presenter with each result. It stops the spinner in every case, then either
     * fills the list or shows the no-data view.
     */
    @Override
    public void setMyActivityQualification(QueryMyActivityQuaEntity myActivityQualificationEntity) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A null list and an empty list are handled the same way: the list is hidden and tvNoData
        // is shown, while the adapter keeps its earlier rows.
        if (myActivityQualificationEntity.getData() != null && myActivityQualificationEntity.getData().size() != 0) {
            // The first non-empty result does the one-time setup. The decoration is added only
            // here because adding it on every result would stack one extra decoration per load.
            if (mAdapter == null) {
                mAdapter = new MyActivityAdapter(this);
                listView.setLayoutManager(new LinearLayoutManager(this));
                mAdapter.fillList(myActivityQualificationEntity.getData());
                listView.addItemDecoration(new GItemDecoration());
                listView.setAdapter(mAdapter);
            } else {
                // Later results replace the rows through fillList on the adapter that already
                // exists.
                mAdapter.fillList(myActivityQualificationEntity.getData());
            }
            listView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Left empty; the presenter this screen uses is the one built in onCreate.
     */
    @Override
    public void setPresenter(HddtContract.Presenter presenter) {

    }

    /**
     * One handler serves the three clickable views and dispatches on the view id.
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
                // A null status is switched as "null", so it and unlisted codes keep the default
                // label.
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
                        + "<br><br>申请时间：" + dataBean.getCreateDatetime()
                        + "<br><br>状态：" + status + "<br><br>审核说明：" + dataBean.getAuditInfo()
                        + "<br><br>审核日期：" + dataBean.getAuditDate()));
                // Because + binds tighter than ?:, this reads as follows: status "1" gives the
                // blue link, otherwise status "0" gives the red text, otherwise an empty string.
                // For example, status "2" leaves the link blank.
                holder.tv_lottery.setText(StringUtil.makeHtml((TextUtils.equals(dataBean.getStatus(), "1") ? "<font color=\"#007aff\">抽奖</font> " : "" + (TextUtils.equals(dataBean.getStatus(), "0") ? "<font color=\"#ff0000\">审核进度</font> " : ""))));
                // The listener is set on every row, whatever text the link shows. Activity kind
                // "2" routes to the turntable path, and any other kind asks for a red packet.
                holder.tv_lottery.setOnClickListener(v -> {
                    if (TextUtils.equals(dataBean.getActivityKind(), "2")) {
                        Router.startActivity(mContext, "#/turnTable");
                    } else {
                        // Passes four callbacks to getRedPacket. Only the last one acts, opening
                        // LuckyMoneyActivity with the string it receives; the other three have
                        // empty bodies.
                        ConstantManager.getInstance().getRedPacket(mContext, isSuc-> {

                        }, isSuc-> {

                        }, s-> {

                        }, s-> {
                            LuckyMoneyActivity.openLuckyMoney(mContext, s);

                        });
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
