/*
 * Shows the records the presenter loads for a date range chosen on screen. On creation both date
 * labels are set to today and a first request is sent. Each date pick, and each tap on the inquire
 * button, sends a new request built from the trimmed text of both labels. The presenter answers
 * through the contract callbacks. setPrmtRecord fills or refreshes the ListView through
 * HddtAdapter, or shows the no-data label for an empty result. setActivityRecord fills views
 * inside dialogView, including a RecyclerView built from a JSON rule block through
 * ActivityDetailAdapter.
 */
package com.tencent.game.user.yhhd.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.data.Type;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.entity.ActivityRecord;
import com.tencent.game.entity.ActivityRecordRuleBlockEntity;
import com.tencent.game.entity.MyActivityRecordEntity;
import com.tencent.game.entity.PrmtRecordEntity;
import com.tencent.game.main.view.GItemDecoration;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.yhhd.contract.HddtContract;
import com.tencent.game.user.yhhd.impl.HddtPresenter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

/**
 * Description:活动大厅
 */

@Route(path = "/activity/hddt")
public class HddtActivity extends BaseLBTitleActivity implements HddtContract.View {

    @BindView(R.id.tv_startTime)
    TextView startTime;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.inquire)
    Button inquire;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.dialog_hf_container)
    FrameLayout dialogHfContainer;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ivStartView)
    ImageView ivStartView;
    @BindView(R.id.ivEndView)
    ImageView ivEndView;

    /**
     * Built in onCreate and used for every data request, since setPresenter leaves it untouched.
     */
    private HddtContract.Presenter mPresenter;
    /**
     * Stays null until the first non-empty result, then is reused so later results only swap its
     * list.
     */
    HddtAdapter mAdapter;
    private HFDialog hfDialog;
    /**
     * setActivityRecord looks up its state label, time labels and RecyclerView inside this layout,
     * not in the activity's own layout.
     */
    View dialogView;  //弹窗布局
    /**
     * Used only by setActivityRecord to parse the rule block JSON.
     */
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bet_type);
        // Must come after setContentView so the annotated views exist in the inflated layout;
        // every field access below depends on it.
        ButterKnife.bind(this);
        // Both calendar icons take the color from the current theme's head_view_bg attribute.
        int color = ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg);
        ivStartView.setColorFilter(color);
        ivEndView.setColorFilter(color);
        mPresenter = new HddtPresenter(this);
        // Both labels start on the same day in yyyy-MM-dd form, so the first request covers a
        // single day.
        startTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        tvEndTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        // The request reads the label texts just set, so the query always matches what the user
        // sees.
        mPresenter.getData(startTime.getText().toString().trim(), tvEndTime.getText().toString().trim());

        // Only tv1 stays visible, because tv2 to tv4 are hidden just below.
        tv1.setText("详情");
        tv2.setText("标题");
        tv3.setText("操作");

        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);

        gson = new Gson();
    }

    @Override
    public void setPresenter(HddtContract.Presenter presenter) {

    }

    @Override
    public void setActivityRecord(ActivityRecord activity) {
        // The local listView is a RecyclerView in dialogView and hides the ListView field of the
        // same name inside this method.
        TextView tv_state = dialogView.findViewById(R.id.tv_state);
        TextView tv_startTime = dialogView.findViewById(R.id.tv_startTime);
        TextView tv_endTime = dialogView.findViewById(R.id.tv_endTime);
        RecyclerView listView = dialogView.findViewById(R.id.listView);

        // A null record leaves the dialog views as they were.
        if (activity != null) {
            // Only the exact status "0" shows the enabled text; null, empty or any other value
            // shows the disabled text.
            if (!TextUtils.isEmpty(activity.getActivityRecord().getActivityRecordStatus()) && activity.getActivityRecord().getActivityRecordStatus().equals("0")) {
                tv_state.setText("启用");
            } else {
                tv_state.setText("禁用");
            }
            tv_startTime.setText(activity.getActivityRecord().getBeginDatetime());
            tv_endTime.setText(activity.getActivityRecord().getEndDatetime());

            // Without a rule list, the method stops after the status and times, and the
            // RecyclerView keeps whatever adapter it had.
            if (activity.getRuleList() == null) {
                return;
            }

            // Any failure in this block is swallowed, such as malformed JSON or an empty rule list
            // making get(0) throw, and the list is left unchanged.
            try {
                // Only the first rule's block is read; it must hold a JSON array of block entries.
                List<ActivityRecordRuleBlockEntity> block = gson.fromJson(activity.getRuleList().get(0).getBlock(),
                        new TypeToken<List<ActivityRecordRuleBlockEntity>>() {
                        }.getType());
                ActivityDetailAdapter mDetailAdapter = new ActivityDetailAdapter(this);
                listView.setLayoutManager(new LinearLayoutManager(this));
                mDetailAdapter.fillList(block);
                listView.addItemDecoration(new GItemDecoration());
                listView.setAdapter(mDetailAdapter);

            } catch (Exception e) {
            }


        }
    }

    @Override
    public void setPrmtRecord(PrmtRecordEntity prmtRecord) {
        // A null or empty result hides the list and shows the no-data label; an existing adapter
        // keeps its old list behind the hidden view.
        if (prmtRecord.getData() == null || prmtRecord.getData().size() == 0) {
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            return;
        }

        // The first non-empty result creates the adapter; later ones hand the new list to setData,
        // which notifies the ListView.
        if (mAdapter == null) {
            mAdapter = new HddtAdapter(this, prmtRecord.getData());
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(prmtRecord.getData());
        }
        // Visibility is reset here because an earlier empty result may have hidden the list.
        listView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }

    @Override
    public void setMyActivityRecord(MyActivityRecordEntity myActivity) {
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Turns the parsed rule blocks into rows of user_bet_type_item, showing each block's id, money
     * and count.
     */
    private class ActivityDetailAdapter extends ListBaseAdapter<ActivityRecordRuleBlockEntity, ActivityDetailAdapter.ActivityDetailHolder> {

        public ActivityDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCustomViewType(int position) {
            // Each position becomes its own view type; createCustomViewHolder ignores the type and
            // always inflates the same layout.
            return position;
        }

        @Override
        public ActivityDetailHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return new ActivityDetailHolder(parent, R.layout.user_bet_type_item);
        }

        @Override
        protected void bindCustomHolder(ActivityDetailHolder holder, int position) {
            ActivityRecordRuleBlockEntity bet = getItem(position);
            if (bet != null) {
                // MessageFormat turns the id into text; if the id is a number it uses locale
                // grouping, so 1234 shows as "1,234".
                holder.tvId.setText(MessageFormat.format("{0}", bet.getId()));
                holder.tvAmount.setText(bet.getMoney());
                holder.tvCount.setText(bet.getCount());

            }
        }

        /**
         * Reuses the row layout's gameName, betAmount and winAmount views for id, money and count;
         * conarea is looked up but not written by bindCustomHolder.
         */
        public class ActivityDetailHolder extends BaseHolder {
            TextView tvId;
            TextView tvAmount;
            TextView tvCount;
            LinearLayout conarea;

            public ActivityDetailHolder(ViewGroup parent, @LayoutRes int layoutId) {
                super(parent, layoutId);
                tvId = getView(R.id.gameName);
                tvAmount = getView(R.id.betAmount);
                tvCount = getView(R.id.winAmount);
                conarea = getView(R.id.conarea);
            }
        }
    }


    /**
     * Each picker writes the chosen day into its label and then requests again with both labels;
     * inquire requests with the labels as they stand.
     */
    @OnClick({R.id.rl_start, R.id.rl_end, R.id.inquire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_start:
                new LBDialog.BuildTimePicker(view.getContext())
                        .create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, 1095, ((dialog, millseconds) -> {
                            dialog.dismiss();
                            startTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                            mPresenter.getData(startTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                        }));
                break;
            case R.id.rl_end:
                new LBDialog.BuildTimePicker(view.getContext())
                        .create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, StringUtil.getSubtractionDate(startTime.getText().toString()), ((dialog, millseconds) -> {
                            dialog.dismiss();
                            tvEndTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                            mPresenter.getData(startTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                        }));
                break;
            case R.id.inquire:
                mPresenter.getData(startTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
                break;
        }
    }

    /**
     * Holds the result list by reference; setData swaps the reference rather than copying it.
     */
    public class HddtAdapter extends BaseAdapter {
        private List<PrmtRecordEntity.DataBean> list;

        /**
         * The context argument is not stored; getView inflates with the parent's context instead.
         */
        public HddtAdapter(Context context, List<PrmtRecordEntity.DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // The list must be non-null; setPrmtRecord only passes non-empty lists to the
            // constructor and to setData.
            return list.size();
        }

        @Override
        public PrmtRecordEntity.DataBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and tagged with its holder once; recycled rows get their
            // holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prmt_record, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            PrmtRecordEntity.DataBean bean = getItem(position);

            // A null item leaves a recycled row showing the previous item's text.
            if (bean != null) {
                viewHolder.detailOrderNum.setText(MessageFormat.format("记录编号：{0}", bean.getOrderNo()));
                viewHolder.detailTitle.setText(MessageFormat.format("活动标题：{0}", bean.getActivityTitle()));
                viewHolder.detailAchievementValue.setText(MessageFormat.format("彩金等级：{0}", bean.getAchievementValue()));
                viewHolder.detailStatisticsTime.setText(MessageFormat.format("统计时间：{0}", bean.getStatisticsTime()));
                // The bonus goes through MathUtil.moneyFix before it is put into the label.
                viewHolder.detailBonus.setText(MessageFormat.format("彩金：{0}", MathUtil.moneyFix(bean.getBonus())));
                // Status 0 shows the pending-review text, 1 shows approved, and any other value
                // shows rejected.
                viewHolder.detailStatus.setText(MessageFormat.format("状态：{0}", bean.getStatus() == 0 ? "待审核" : bean.getStatus() == 1 ? "通过" : "拒绝"));
                viewHolder.detailCreatedAt.setText(MessageFormat.format("申请时间：{0}", bean.getCreatedAt()));
                // Both branches set visibility, because a recycled row may still show a reason
                // from its previous item.
                if (StringUtil.isEmpty(bean.getRejectReason())) {
                    viewHolder.reasonLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    viewHolder.rejectReason.setText(MessageFormat.format("原因：{0}", bean.getRejectReason()));
                }


            }
            return view;
        }

        /**
         * The ListView redraws from the new list on the next layout pass after the notify call.
         */
        public void setData(List<PrmtRecordEntity.DataBean> data) {
            this.list = data;
            notifyDataSetChanged();
        }


        /**
         * ButterKnife binds these fields to the views inside one row; detailModel is bound but
         * getView never uses it.
         */
        class ViewHolder {
            @BindView(R.id.detail_order_num)
            TextView detailOrderNum;
            @BindView(R.id.detail_title)
            TextView detailTitle;
            @BindView(R.id.detail_achievementValue)
            TextView detailAchievementValue;
            @BindView(R.id.detail_statisticsTime)
            TextView detailStatisticsTime;
            @BindView(R.id.detail_bonus)
            TextView detailBonus;
            @BindView(R.id.detail_status)
            TextView detailStatus;
            @BindView(R.id.detail_createdAt)
            TextView detailCreatedAt;
            @BindView(R.id.detailModel)
            LinearLayout detailModel;

            @BindView(R.id.reasonLayout)
            LinearLayout reasonLayout;
            @BindView(R.id.rejectReason)
            TextView rejectReason;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
