/*
 * Shows the signed-in user's paged lottery bet records and lets the user filter them, switch
 * between a detailed and a compact row layout, and cancel pending bets in bulk. Every filter
 * change, date pick, pull-to-refresh or search goes through _request, which drops the current
 * adapter and asks the presenter for page 1 with the filter fields held in this activity. The
 * presenter answers through notifyDataChanged: the first page builds a new BetAdapter and later
 * pages are appended to it. Cancel mode is a shared flag on the adapter that is turned off
 * whenever the list is reloaded.
 */
package com.tencent.game.user.bet.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jzxiang.pickerview.data.Type;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserBetRep;
import com.tencent.game.entity.UserBetTotalSum;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.contract.UserBetContract;
import com.tencent.game.user.bet.impl.UserBetPresenterImpl;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.LoadMoreListView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Screen for the lottery bet list; the view half of UserBetContract, and the presenter reads every
 * query parameter passed in from the fields below.
 */
@Route(path = "/activity/record/cp-bet-list")
public class UserBetRecordActivity extends BaseActivity implements UserBetContract.View {

    private TextView mStartTimeTv, mEndTimeTv;
    private LoadMoreListView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private BetAdapter mAdapter;
    /**
     * One-based page index; _request resets it to 1 and the load-more listener increments it
     * before each request.
     */
    private int mPage = 1;
    private RadioGroup mStatusRadioGroup;
    private RadioButton mAllRb, mUnOpenRb, mOpenRb, mUnWinningRb, mWinningRb, mCancelRb;
    TextView mHistoryRb;
    private RelativeLayout mCancelLayout;
    private UserBetContract.Presenter mPresenter;
    private Button mCancel, mCancelBtn, mSelectAllBtn;
    private TextView tvNodata;

    /**
     * A null filter is sent to the presenter as-is. The radio group sets either mStatus or mResult
     * and clears the other, so at most one is non-null.
     */
    private Integer mStatus = null, mResult = null;
    private String mAccount = null;
    /**
     * Filled from the search dialog. mGameId is the real game id and mModel is 0 for the "[官]"
     * entries and 1 for the "[信]" entries.
     */
    private Integer mGameId = null, mModel = null;

    private AlertDialog mDialog;
    /**
     * Maps the label shown in the game picker to an encoded id: game id times 100, plus 1 for the
     * "[官]" variant. Insertion order keeps "全部游戏" first.
     */
    private Map<String, Integer> mMap;
    private boolean mIsSimpleMode = false;
    private AlertDialog mSelectorDialog;
    private int hy_is_cancel = 0;//是否可以撤销注单，0为否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_record);
        mPresenter = new UserBetPresenterImpl(this);
        mStartTimeTv = findViewById(R.id.startTime);
        mEndTimeTv = findViewById(R.id.endTime);
        mListView = findViewById(R.id.bet_record_list);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        mStatusRadioGroup = findViewById(R.id.status_rg);
        mAllRb = findViewById(R.id.all_rb);
        mUnOpenRb = findViewById(R.id.un_open_rb);
        mOpenRb = findViewById(R.id.open_rb);
        mUnWinningRb = findViewById(R.id.un_winning_rb);
        mWinningRb = findViewById(R.id.winning_rb);
        mHistoryRb = findViewById(R.id.history_rb);
        mCancelRb = findViewById(R.id.cancel_rb);
        mCancelLayout = findViewById(R.id.cancelLayout);
        mCancelLayout.setVisibility(View.GONE);
        mListView.setSwipeLayout(mSwipeLayout);
        mCancel = findViewById(R.id.cancel);
        tvNodata = findViewById(R.id.tv_noData);
        tvLossMoney = findViewById(R.id.tv_lossmoney);
        tvValidMoneySum = findViewById(R.id.tv_validMoneySum);

        // Fetched asynchronously, so the cancel button and cancel tab stay in their layout state
        // until the config arrives. The stored flag is read again in getView to decide how pending
        // rows are labelled.
        ConstantManager.getInstance().getSystemConfig(mContext, systemConfig -> {
            mCancel.setVisibility(systemConfig.hy_is_cancel == 0 ? View.GONE : View.VISIBLE);
            mCancelRb.setVisibility(systemConfig.hy_is_cancel == 0 ? View.GONE : View.VISIBLE);
            this.hy_is_cancel = systemConfig.hy_is_cancel;
        });


        // Pre-increments mPage so that the next page is requested. All the other current filters
        // are resent unchanged.
        mListView.setOnLoadMoreListener(() -> mPresenter.getData(++mPage, mStartTimeTv.getText().toString(), mEndTimeTv.getText().toString(), mStatus, mGameId, mModel, mAccount, mResult));

        findViewById(R.id.selectAllBtn).setOnClickListener(v -> {
            if (mAdapter != null) {
                mAdapter.selectAll();
            }
        });

        mCancelBtn = findViewById(R.id.cancelBtn);
        // Collects the order numbers of rows that are both checked and still cancellable, joins
        // them with commas and sends them in one cancel call. Nothing happens when the list is
        // empty.
        mCancelBtn.setOnClickListener(view -> {
            if (mAdapter != null && mAdapter.mData.size() > 0) {
                StringBuilder idsb = new StringBuilder();
                for (UserBetRep rep : mAdapter.mData) {
                    if (rep.isCanCacel() && rep.isChecked()) {
                        idsb.append(rep.getOrderNo());
                        idsb.append(",");
                    }
                }
                if (!TextUtils.isEmpty(idsb.toString())) {
                    // Drops the trailing comma, so "A1,B2," becomes "A1,B2".
                    idsb = new StringBuilder(idsb.substring(0, idsb.length() - 1));
                    mPresenter.cancel(idsb.toString());
                } else {
                    AppUtil.showShortToast("请选择需要撤销的单子！");
                }
            }
        });

        // A refresh also leaves cancel mode. Otherwise the checkbox state would stay on while the
        // rows behind it are replaced.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);

            if (mAdapter != null) {
                mAdapter.showCanCancel(false);
                mCancelLayout.setVisibility(View.GONE);
                mCancel.setText("撤单");
                mCancelBtn.setText("撤单(0)");
            }

            _request();

        });

        mHistoryRb.setOnClickListener(v -> {
            //历史记录
            Intent intent = new Intent(mContext, BetHistoryActivity.class);
            startActivity(intent);

        });
        // Switching tabs leaves cancel mode and clears the count on the button before reloading.
        // The branches below map the selected tab to exactly one of status (0 not yet drawn, 1
        // drawn, 2 cancelled) or result (0 lost, 1 won).
        mStatusRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mAdapter != null) {
                mAdapter.showCanCancel(false);
                mCancelLayout.setVisibility(View.GONE);
                mCancel.setText("撤单");

                mAdapter.notifyDataSetChanged();
                setCheckedNum();
                mCancelBtn.setText("撤单(0)");
            }

            if (checkedId == mAllRb.getId()) {
                mStatus = mResult = null;
            } else if (checkedId == mUnOpenRb.getId()) {
                //未开奖
                mStatus = 0;
                mResult = null;
            } else if (checkedId == mOpenRb.getId()) {
                //已开奖
                mStatus = 1;
                mResult = null;
            } else if (checkedId == mCancelRb.getId()) {
                //已撤销
                mStatus = 2;
                mResult = null;
            } else if (checkedId == mUnWinningRb.getId()) {
                //未中奖
                mStatus = null;
                mResult = 0;
            } else if (checkedId == mWinningRb.getId()) {
                //已中奖
                mStatus = null;
                mResult = 1;
            }

            _request();

        });
        // Both dates start as today, so the first request below covers only the current day.
        showTimePicker(mStartTimeTv, "startTime");
        showTimePicker(mEndTimeTv, "endTime");
        _request();
        findViewById(R.id.search).setOnClickListener(v -> showSelector());
        // Toggles cancel mode. The layout's visibility is the source of truth, and the adapter
        // flag and button label follow it.
        findViewById(R.id.cancel).setOnClickListener(v -> {
            if (mAdapter != null) {
                boolean isShow = mCancelLayout.getVisibility() != View.VISIBLE;
                mAdapter.showCanCancel(isShow);
                mCancelLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                ((Button) v).setText(isShow ? "取消" : "撤单");
                mAdapter.notifyDataSetChanged();
            }
        });

        // The map is filled asynchronously from the game list, so the picker only offers the games
        // once that callback has run.
        mMap = new LinkedHashMap<>();
        ConstantManager.getInstance().getGameList(this, games -> {
            mMap.put("全部游戏", null);
            for (Game bean : games) {
                if (bean.isCredit == 1) {
                    // Encodes id and variant together. For example, game 7 gives 700 for "[信]" and
                    // 701 for "[官]", and the search button turns either back into 7 with integer
                    // division.
                    mMap.put(bean.name + "[信]", bean.id * 100);
                }
                if (bean.isOffcial == 1) {
                    mMap.put(bean.name + "[官]", bean.id * 100 + 1);
                }
            }
        });
    }

    @Override
    public void setPresenter(UserBetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Sets the text view to today and attaches a date picker. The start picker is created with the
     * constant 8, while the end picker gets a value that StringUtil.getSubtractionDate derives
     * from the current start date. Picking a date reloads from page 1.
     */
    @Override
    public void showTimePicker(TextView tv, String tag) {
        tv.setText(StringUtil.getStringDate(new Date(), "yyyy-MM-dd"));
        tv.setOnClickListener(v -> new LBDialog.BuildTimePicker(v.getContext()).create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, tag.equals("startTime") ? 8 : StringUtil.getSubtractionDate(mStartTimeTv.getText().toString()),
                (timePickerView, millSeconds) -> {
                    timePickerView.dismiss();
                    tv.setText(StringUtil.getStringDate(new Date(millSeconds), "yyyy-MM-dd"));
                    _request();
                }));
    }

    /**
     * Setting mAdapter to null is what makes notifyDataChanged treat the next response as a fresh
     * first page instead of appending to it.
     */
    private void _request() {
        if (mAdapter != null) {
            mAdapter.mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        mPage = 1;
        mPresenter.getData(mPage, mStartTimeTv.getText().toString(), mEndTimeTv.getText().toString(), mStatus, mGameId, mModel, mAccount, mResult);
    }

    private TextView tvLossMoney,tvValidMoneySum;
    /**
     * Merges a page from the presenter into the list. If the list already holds at least
     * totalCount rows, the incoming page is not added, and load-more is switched off instead.
     */
    @Override
    public void notifyDataChanged(PageData<UserBetRep> bets) {
        if (mAdapter == null) {
            mAdapter = new BetAdapter(bets.getData());
            mListView.setAdapter(mAdapter);
            mListView.hasMore();
        } else {
            List<UserBetRep> data = mAdapter.mData;
            int total = bets.getTotalCount();
            if (data.size() >= total) {
                mListView.noMore();
                AppUtil.showShortToast("没有更多数据了");
            } else {
                data.addAll(bets.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
        mListView.finishLoadMore();
        // Shows the empty-state text and hides the list whenever the adapter has no rows.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            tvNodata.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
        // Totals are shown only for the unfiltered "all" tab with at least one row and a
        // "totalSum" entry in the extra data. In every other case both views are hidden and reset
        // to 0.
        if(mStatus == null && mResult == null && mAdapter.mData != null && mAdapter.mData.size() != 0 && bets.getOtherData().get("totalSum") != null) {
            Gson gson = new Gson();
            // Round-trips the loose extra-data map through JSON to get typed access to the
            // totalSum and validSum parts.
            UserBetTotalSum userBetTotalSum = gson.fromJson(gson.toJson(bets.getOtherData()),UserBetTotalSum.class);

            // Valid stake is the total bet minus the draw money, and profit is the reward minus
            // that valid stake. For example, reward 150, bet 200 and draw money 20 give a valid
            // stake of 180 and a profit of -30.
            tvLossMoney.setText(StringUtil.makeHtml("盈亏：" + "<font color=\"#e71010\">" + decimalFormat.format(userBetTotalSum.getTotalSum().getReward() - (userBetTotalSum.getValidSum().getTotalMoney() - userBetTotalSum.getTotalSum().getDrawMoney())) + "</font>"));
            tvLossMoney.setVisibility(View.VISIBLE);

            tvValidMoneySum.setText(StringUtil.makeHtml("有效投注总计：" + "<font color=\"#e71010\">" + decimalFormat.format((userBetTotalSum.getValidSum().getTotalMoney() - userBetTotalSum.getTotalSum().getDrawMoney())) + "</font>"));
            tvValidMoneySum.setVisibility(View.VISIBLE);
        }else {
            tvLossMoney.setVisibility(View.GONE);
            tvLossMoney.setText(StringUtil.makeHtml("盈亏：" + "<font color=\"#e71010\">0</font>"));
            tvValidMoneySum.setVisibility(View.GONE);
            tvValidMoneySum.setText(StringUtil.makeHtml("有效投注总计：" + "<font color=\"#e71010\">0</font>"));
        }
    }

    /**
     * Shows the spinner before reloading so that notifyDataChanged has a refresh indicator to
     * stop.
     */
    @Override
    public void refresh() {
        mSwipeLayout.setRefreshing(true);
        _request();
    }

    /**
     * After a successful cancel, leaves cancel mode and reloads so the cancelled rows show their
     * new status.
     */
    @Override
    public void cancelSuccess() {
        mAdapter.showCanCancel(false);
        mCancelLayout.setVisibility(View.GONE);
        mCancel.setText("撤单");
        mCancelBtn.setText("撤单(0)");
        refresh();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public Integer getGameFilter() {
        return null;
    }

    /**
     * Counts every checked row, whether or not it is still cancellable, and shows the count on the
     * bulk-cancel button.
     */
    void setCheckedNum() {
        if (mAdapter != null) {
            int num = 0;
            for (UserBetRep rep : mAdapter.mData) {
                if (rep.isChecked()) {
                    num++;
                }
            }
            mCancelBtn.setText("撤单" + "(" + num + ")");
        }
    }

    /**
     * Builds the search dialog once and then only re-shows it, so the typed account and chosen
     * game survive between openings.
     */
    @Override
    public void showSelector() {
        // On re-show the keyboard is kept hidden, while the first show below makes it visible.
        if (mDialog != null && !mDialog.isShowing()) {
            Window w = mDialog.getWindow();
            Objects.requireNonNull(w).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            w = mDialog.getWindow();
            Objects.requireNonNull(w).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            mDialog.show();
            return;
        }

        // The dialog must be shown before the content view and window attributes are applied. It
        // is placed at the bottom, full width and without padding.
        mDialog = new AlertDialog.Builder(UserBetRecordActivity.this).create();
        mDialog.show();
        Window w = mDialog.getWindow();
        w.setContentView(R.layout.dialog_selector_bet_record);
        w.setBackgroundDrawable(new ColorDrawable(0));
        w.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        w.setGravity(Gravity.BOTTOM);
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        // The account filter is offered only to agents. For other users the field stays hidden and
        // empty, so the search sends a null account.
        w.findViewById(R.id.isAgentLayout).setVisibility(UserManager.getInstance().isAgent() ? View.VISIBLE : View.GONE);

        EditText et = w.findViewById(R.id.user_name);
        et.setVisibility(UserManager.getInstance().isAgent() ? View.VISIBLE : View.GONE);
        TextView tv = w.findViewById(R.id.type);
        tv.setOnClickListener(view -> {
            if (mSelectorDialog != null && !mSelectorDialog.isShowing()) {
                mSelectorDialog.show();
                return;
            }

            // The picker callback receives the encoded id from mMap. The loop puts the matching
            // label into the text view, and the search button later decodes that label.
            mSelectorDialog = new LBDialog.BuildSelector(UserBetRecordActivity.this).create("类型", mMap, gameId -> {
                mGameId = gameId;
                if (gameId == null) {
                    tv.setText("全部游戏");
                    return;
                }

                for (String name : mMap.keySet()) {
                    if (name.equals("全部游戏")) {
                        continue;
                    }

                    if (gameId.intValue() == mMap.get(name).intValue()) {
                        tv.setText(name);
                    }
                }
            });
        });

        // Changes the activity-wide mode flag that getView reads. The switch has no effect until a
        // list has been loaded.
        Switch sp = w.findViewById(R.id.simple_switch);
        sp.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mAdapter != null) {
                mIsSimpleMode = b;
                mAdapter.notifyDataSetChanged();
            }
        });

        // Turns the dialog inputs into filters. An empty account becomes null, and the game label
        // is looked up in mMap and split back into id and variant. A label missing from the map
        // leaves the previous game filter unchanged.
        w.findViewById(R.id.search).setOnClickListener(view -> {
            mAccount = et.getText().toString();

            if (TextUtils.isEmpty(mAccount)) {
                mAccount = null;
            }

            String name = tv.getText().toString();
            if (name.equals("全部游戏")) {
                mGameId = null;
                mModel = null;
            } else {
                Integer id = mMap.get(name);
                if (id != null) {
                    mGameId = id / 100;
                    mModel = name.contains("[官]") ? 0 : 1;
                }
            }

            mDialog.dismiss();

            _request();
        });
    }

    /**
     * Wraps the list instance from the first page. notifyDataChanged appends later pages to this
     * same list, and the cancel button and checked-count code read it directly.
     */
    class BetAdapter extends BaseAdapter {

        private List<UserBetRep> mData;
        private boolean isSimplifyModel = false;
        private boolean isShowCheckBox = false;
        private boolean isSelectAll = false;
        private String accountName="";

        /**
         * Marks each row cancellable only when it is not yet drawn (status 0) and its betting end
         * time is still in the future.
         */
        public BetAdapter(List<UserBetRep> data) {
            mData = data;
            Stream.of(mData).forEach(rep -> {
                if (rep.getStatus() == 0) {
                    if (rep.getBetEndTime().getTime() - System.currentTimeMillis() > 0) {
                        rep.setCanCacel(true);
                    } else {
                        rep.setCanCacel(false);
                    }
                } else {
                    rep.setCanCacel(false);
                }
            });
        }



        @Override
        public int getCount() {
            return mData.size();
        }

        void isSimple(boolean isSimple) {
            isSimplifyModel = isSimple;
        }

        void showCanCancel(boolean isShow) {
            isShowCheckBox = isShow;
        }

        /**
         * Checks only rows that can still be cancelled, then updates the count on the button and
         * redraws the list.
         */
        void selectAll() {
                Stream.of(mData).forEach(userBetRep -> {
                    if (userBetRep.isCanCacel() && !userBetRep.isChecked()) {
                        userBetRep.setChecked(true);
                    }
                });
            setCheckedNum();
            notifyDataSetChanged();
        }

        /**
         * Recomputes cancellability on every access, so a row whose end time has passed loses its
         * checkbox on the next redraw, even without a reload.
         */
        @Override
        public UserBetRep getItem(int i) {
            UserBetRep userBetRep = mData.get(i);
            if (userBetRep.getStatus() == 0) {
                if (userBetRep.getBetEndTime().getTime() - System.currentTimeMillis() > 0) {
                    userBetRep.setCanCacel(true);
                } else {
                    userBetRep.setCanCacel(false);
                }
            } else {
                userBetRep.setCanCacel(false);
            }
            return userBetRep;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Fills either the compact or the detailed block of a row based on mIsSimpleMode. It then
         * wires up the cancel checkbox and the tap action.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            UserBetRep data = getItem(i);
            View contentView = view;
            // Rows are recycled, so every visible field below is overwritten for each position.
            if (contentView == null) {
                contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_bet_record, null);
            }

            LinearLayout detailModel =  ViewUtil.getAdapterView(contentView, R.id.detailModel);
            LinearLayout simpleModel = ViewUtil.getAdapterView(contentView, R.id.simpleModel);

            detailModel.setVisibility(mIsSimpleMode ? View.GONE : View.VISIBLE);
            simpleModel.setVisibility(mIsSimpleMode ? View.VISIBLE : View.GONE);

            LinearLayout layout = ViewUtil.getAdapterView(contentView, R.id.showCancel);
            CheckBox checkBox = ViewUtil.getAdapterView(contentView, R.id.checkCanCancel);
            layout.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);

            if (mIsSimpleMode) {
                TextView period = ViewUtil.getAdapterView(contentView, R.id.period);
                TextView betMoney = ViewUtil.getAdapterView(contentView, R.id.betMoney);
                TextView play = ViewUtil.getAdapterView(contentView, R.id.play);
                TextView winMoney = ViewUtil.getAdapterView(contentView, R.id.winMoney);

                period.setText("奖期 " + data.getTurnNum());
                betMoney.setText(StringUtil.makeHtml("投注金额 " + "<font color='green'>" + data.getTotalMoney() + "</font>"));
                play.setText("玩法 " + data.getCateName());
                winMoney.setText(StringUtil.makeHtml("中奖金额 " + "<font color='red'>" + data.getReward() + "</font>"));
            } else {
                TextView orderNumTv = ViewUtil.getAdapterView(contentView, R.id.detail_order_num);
                TextView cpTypeTv = ViewUtil.getAdapterView(contentView, R.id.detail_cp_ype);
                TextView betTimeTv = ViewUtil.getAdapterView(contentView, R.id.detail_bet_time);
                TextView playTv = ViewUtil.getAdapterView(contentView, R.id.detail_play);
                TextView periodTv = ViewUtil.getAdapterView(contentView, R.id.detail_period);
                TextView betMoneyTv = ViewUtil.getAdapterView(contentView, R.id.detail_bet_money);
                TextView statusTv = ViewUtil.getAdapterView(contentView, R.id.detail_status);
                TextView winMoneyTv = ViewUtil.getAdapterView(contentView, R.id.detail_win_money);
                TextView detail_user = ViewUtil.getAdapterView(contentView, R.id.detail_user);
                TextView detailOpenNums=ViewUtil.getAdapterView(contentView,R.id.detail_open_nums);
                TextView detailContent = ViewUtil.getAdapterView(contentView, R.id.detail_content);

                orderNumTv.setText("注单编号 " + data.getOrderNo());
                // The lottery name comes from the asynchronous game list. A model of 1 is labelled
                // "[信]" and any other value "[官]", which matches the mModel values set by the
                // search.
                ConstantManager.getInstance().getGameList(viewGroup.getContext(), games -> {
                    cpTypeTv.setText("彩种 ");
                    Stream.of(games).forEach(game -> {
                        if (game.id.equals(data.getGameId())) {
                            cpTypeTv.setText("彩种 " + game.name + (data.getModel() == 1 ? "[信]" : "[官]"));
                        }
                    });
                });
                betTimeTv.setText(StringUtil.getStringDate(data.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
                playTv.setText("玩法 " + data.getCateName());
                periodTv.setText("奖期 " + data.getTurnNum());
                betMoneyTv.setText(StringUtil.makeHtml("投注金额 " + "<font color='green'>" + data.getTotalMoney() + "</font>"));

                // A pending row reads "未开奖" when cancelling is disabled or its time has run out,
                // and otherwise reads "可撤销". Follow-up bets, which have a track order number, get
                // an extra "[追]" tag.
                if (data.getStatus() == 0) {//未开奖
                    if (hy_is_cancel == 0 || !data.isCanCacel()) {
                        statusTv.setText("" + "未开奖");
                    } else {
                        statusTv.setText(StringUtil.makeHtml("状态 " + "<font color='blue'>" +
                                ((!TextUtils.isEmpty(data.getTrackOrderNo())?("可撤销 " + "[追]"):"可撤销 ")) + "</font>"));
                    }
                } else if (data.getStatus() == 1 && data.getResult() == 0) {
                    statusTv.setText(StringUtil.makeHtml("状态 " + "<font color='#908e8e'>" + "未中奖" + "</font>"));
                } else if (data.getStatus() == 1 && data.getResult() == 1) {
                    statusTv.setText(StringUtil.makeHtml("状态 " + "<font color ='red'>" + "已派奖" + "</font>"));
                } else if (data.getStatus() == 1 && data.getResult() == 2) {
                    statusTv.setText("状态 " + "和局");
                } else if (data.getStatus() == 2) {
                    statusTv.setText(StringUtil.makeHtml("状态 " + "<font color='#906944'>" + "撤销" + "</font>"));
                } else if (data.getStatus() == 3) {
                    statusTv.setText("状态 " + "删除");
                } else if (data.getStatus() == 4) {
                    statusTv.setText("状态 " + "追号停止");
                }
                winMoneyTv.setText(StringUtil.makeHtml("中奖金额 " + "<font color='red'>" + data.getReward() + "</font>"));

                // 用户名只显示首尾字符
                String account = data.getAccount().substring(0, 1) + "****" + data.getAccount().substring(data.getAccount().length() - 1);
                // The masked form keeps one character at each end; for example, "alice" becomes
                // "a****e".
                detail_user.setText("用户 " + account);

                detailOpenNums.setText("开奖号码 "+(TextUtils.isEmpty(data.getOpenNum())?"":data.getOpenNum()));

                detailContent.setText("投注内容 " + data.getBetInfo() + (TextUtils.isEmpty(data.getPoschooseName()) ? "" : "(" + data.getPoschooseName() + ")"));
            }

            // The checkbox is shown only in cancel mode and only on rows that can still be
            // cancelled.
            checkBox.setVisibility((isShowCheckBox && data.isCanCacel()) ? View.VISIBLE : View.GONE);
            // Removes the listener from the recycled view before setting the checked state.
            // Otherwise the previous row's listener would write this row's state into the old
            // row's data.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(data.isChecked());
            // In cancel mode a tap toggles the checkbox, and its listener then updates the data
            // and the count. Outside cancel mode a tap opens the detail screen with the row passed
            // as a serializable extra.
            contentView.setOnClickListener(v -> {
                        if (checkBox.getVisibility() == View.VISIBLE) {
                            checkBox.setChecked(!checkBox.isChecked());
                        } else {
                            Intent intent = new Intent(v.getContext(), UserBetRecordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", data);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
            );

            // The visibility guard keeps the data flag and the count from changing when the box is
            // hidden.
            checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                if (checkBox.getVisibility() == View.VISIBLE) {
                    data.setChecked(b);
                    setCheckedNum();
                }
            });


            return contentView;
        }


    }

    /**
     * Prints up to two decimal places and drops trailing zeros, so 1.50 prints as "1.5" and -30.0
     * as "-30".
     */
    private DecimalFormat decimalFormat= new DecimalFormat("#.##");
}
