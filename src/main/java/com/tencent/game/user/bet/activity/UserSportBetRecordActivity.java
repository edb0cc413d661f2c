/*
 * Shows the user's sports bet orders as a paged list, filtered by a date range, a settlement
 * status and a sport type, and opens a detail panel when a row is tapped. Every filter change goes
 * through _request, which drops the current adapter and asks the presenter for page 1 with the
 * current mPage, mStatus, mModel, timeType and the two date texts. notifyDataChanged then either
 * builds a new adapter from the page it receives or appends that page to the existing one. So
 * filter fields must be set before _request runs. BetAdapter fills both the list rows and the
 * shared detail view through one initView method.
 */
package com.tencent.game.user.bet.activity;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jzxiang.pickerview.data.Type;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.entity.SportBetOrders;
import com.tencent.game.main.bean.sport.OrdersBase;
import com.tencent.game.main.bean.sport.OrdersChuan;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.sport.SportMatchManager;
import com.tencent.game.user.bet.contract.UserSportBetContract;
import com.tencent.game.user.bet.impl.UserSportBetPresenterImpl;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.LoadMoreListView;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.tencent.game.util.StringUtil.makeHtml;
import static com.tencent.game.util.StringUtil.subZeroAndDot;

public class UserSportBetRecordActivity extends BaseLBTitleActivity implements UserSportBetContract.View {

    private AlertDialog mDialog;
    private AlertDialog mSelectorDialog;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private LoadMoreListView mListView;
    private BetAdapter mAdapter;
    private UserSportBetContract.Presenter mPresenter;
    /**
     * Page number sent with each request; _request resets it to 1 and the load-more listener
     * increments it before asking for the next page.
     */
    private int mPage = 1;
    private SwipeRefreshLayout mSwipeLayout;
    private HFDialog mDetailDialog;
    private View mDetailView;
    /**
     * Passed unchanged to the presenter: -1 from the all button, 18 from un_open_rb and -18 from
     * open_rb.
     */
    private Integer mStatus = -1;// 状态
    /**
     * Sport type sent with each request, taking the values stored in mMap (0, 1 or 2); it changes
     * only through the selector dialog.
     */
    private Integer mModel = 0;// 模式
    private FrameLayout mHfFrameLayout;
    private TextView tvNodata;
    /**
     * A LinkedHashMap keeps the insertion order, so the selector lists the types in the order they
     * are put in onCreate.
     */
    private Map<String, Integer> mMap;
    /**
     * Read once from the intent and sent unchanged with every request.
     */
    private int timeType; // 时间类型
    ImageView ivStartView,ivEndView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_bet_record);

        // Built before any request is made; setPresenter can replace it later.
        mPresenter = new UserSportBetPresenterImpl(this);

        ivStartView = findViewById(R.id.ivStartView);
        ivEndView = findViewById(R.id.ivEndView);
        // Both arrow icons are tinted with the theme's head_view_bg color.
        ivStartView.setColorFilter(ConstantManager.getInstance().getThemeColor(this,R.attr.head_view_bg));
        ivEndView.setColorFilter(ConstantManager.getInstance().getThemeColor(this,R.attr.head_view_bg));
        mStartTimeTv = findViewById(R.id.startTime);
        mEndTimeTv = findViewById(R.id.endTime);
        mListView = findViewById(R.id.bet_record_list);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        mHfFrameLayout = findViewById(R.id.dialog_hf_container);
        tvNodata = (TextView) findViewById(R.id.tv_noData);

        mListView.setSwipeLayout(mSwipeLayout);
        // Defaults to 4 when the intent has no timeType extra.
        timeType = getIntent().getIntExtra("timeType", 4);

        // Keeps the current filters and asks only for the next page; the result is appended in
        // notifyDataChanged because mAdapter is not null.
        mListView.setOnLoadMoreListener(() -> {
            mPage++;
            mPresenter.getData(mPage, mStartTimeTv.getText().toString(), mEndTimeTv.getText().toString(),
                    mModel, mStatus, timeType);
        });
        // A pull to refresh starts again from page 1 through _request.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            _request();
        });

        // Each status button stores its code and reloads from page 1.
        findViewById(R.id.all_rb).setOnClickListener(v -> {
            mStatus = -1;
            _request();
        });
        findViewById(R.id.un_open_rb).setOnClickListener(v -> {
            mStatus = 18;
            _request();
        });
        findViewById(R.id.open_rb).setOnClickListener(v -> {
            mStatus = -18;
            _request();
        });

        // Both date fields are filled here, before the first _request below reads their text.
        showTimePicker(mStartTimeTv, "startTime");
        showTimePicker(mEndTimeTv, "endTime");

        // When the intent type is "open", performClick runs the un_open_rb listener, which sets
        // mStatus to 18 and makes the first request. Otherwise the first request uses status -1.
        if (TextUtils.equals(getIntent().getStringExtra("type"), "open")) {
            findViewById(R.id.un_open_rb).performClick();
        } else {
            _request();
        }

        findViewById(R.id.selector).setOnClickListener((view) -> showSelector());

        // Built after the first request has been sent; it is read only when the selector dialog is
        // opened.
        mMap = new LinkedHashMap<>();
        mMap.put("全部体育", 0);
        mMap.put("皇冠篮球", 1);
        mMap.put("皇冠足球", 2);

        // Inflated once with no parent and reused for every detail dialog; each row click rewrites
        // its content.
        mDetailView = LayoutInflater.from(this).inflate(R.layout.activity_sport_bet_record_detail, null);
    }

    @Override
    public void setPresenter(UserSportBetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTimePicker(final TextView view, final String type) {

        // Today's date is written first and then replaced by the matching intent extra when that
        // extra is non-empty.
        view.setText(StringUtil.getStringDate(new Date(), "yyyy-MM-dd"));
        switch (type) {
            case "startTime":
                if (!TextUtils.isEmpty(getIntent().getStringExtra("startTime")))
                    mStartTimeTv.setText(getIntent().getStringExtra("startTime"));
                break;
            case "endTime":
                if (!TextUtils.isEmpty(getIntent().getStringExtra("endTime")))
                    mEndTimeTv.setText(getIntent().getStringExtra("endTime"));
                break;
        }

        // The picker's third argument is 8 for the start field. For the end field it is a value
        // computed by StringUtil.getSubtractionDate from the current start text.
        view.setOnClickListener((v) -> {
            String time = mStartTimeTv.getText().toString();
            new LBDialog.BuildTimePicker(v.getContext()).create(getSupportFragmentManager(),
                    Type.YEAR_MONTH_DAY, type.equals("startTime") ? 8 : StringUtil.getSubtractionDate(time),
                    (timePickerView, millseconds) -> {
                        // The chosen time is written back as yyyy-MM-dd and the list reloads from
                        // page 1 with the new range.
                        timePickerView.dismiss();
                        view.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                        _request();
                    });
        });
    }

    /**
     * Clearing and nulling the adapter makes the next notifyDataChanged build a fresh adapter
     * instead of appending. clear() empties the list the adapter was built on.
     */
    private void _request() {
        if (mAdapter != null) {
            mAdapter.mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        mPage = 1;
        mPresenter.getData(mPage, mStartTimeTv.getText().toString(), mEndTimeTv.getText().toString(),
                mModel, mStatus, timeType);
    }

    @Override
    public void notifyDataChanged(SportBetOrders orders) {
        // A null adapter means this is page 1. The new adapter wraps orders.ordersBases directly,
        // and hasMore re-enables loading after an earlier noMore.
        if (mAdapter == null) {
            mAdapter = new BetAdapter(orders.ordersBases);
            mListView.setAdapter(mAdapter);
            mListView.hasMore();
        } else {
            List<OrdersBase> bases = mAdapter.mData;
            // An empty later page shows a toast and stops loading, then returns early.
            // finishLoadMore and the no-data toggle below are skipped in that case.
            if (orders.ordersBases == null || orders.ordersBases.size() == 0) {
                ToastUtils.showShortToast(this, "没有更多数据了");
                mListView.noMore();
                return;
            }
            bases.addAll(orders.ordersBases);
            mAdapter.notifyDataSetChanged();
            int totalPage = orders.totalPage;
            // Loading stops once the current page equals the total, for example curPage 3 with
            // totalPage 3.
            if (orders.curPage == totalPage) {
                mListView.noMore();
            }
        }
        mListView.finishLoadMore();

        // With no rows the no-data text replaces the whole swipe layout; as soon as there is at
        // least one row the list is shown again.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            tvNodata.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }
        // Stops the spinner that the refresh listener or refresh() turned on.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void refresh() {
        // Shows the refresh spinner before reloading from page 1.
        mSwipeLayout.setRefreshing(true);
        _request();
    }

    @Override
    public void showSelector() {
        // A new dialog is built when none exists or when the current one is showing. Otherwise the
        // existing dialog is shown again with its views and listeners kept.
        if (mDialog == null || mDialog.isShowing()) {
            mDialog = new AlertDialog.Builder(this).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_selector_sport_bet_record);
            // Transparent background, bottom gravity, no decor padding and full width make the
            // dialog a bottom panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            TextView view = window.findViewById(R.id.type);
            // The label reflects the current mModel; any value other than 1 or 2 shows the
            // all-sports name.
            view.setText(mModel == 1 ? "皇冠篮球" : mModel == 2 ? "皇冠足球" : "全部体育");
            view.setOnClickListener((v) -> {
                // Same rule as the outer dialog: a new selector is built when none exists or when
                // one is already showing.
                if (mSelectorDialog == null || mSelectorDialog.isShowing()) {
                    mSelectorDialog = new LBDialog.BuildSelector(UserSportBetRecordActivity.this)
                            .create("类型", mMap, selected -> {
                                // An empty selection falls back to model 0 and the all-sports
                                // label.
                                if (selected == null) {
                                    mModel = 0;
                                    view.setText("全部体育");
                                    return;
                                }
                                // The chosen map value becomes mModel at once, but nothing reloads
                                // until the search button is pressed.
                                mModel = selected;
                                String name = "全部体育";
                                if (mModel == 1) {
                                    name = "皇冠篮球";
                                } else if (mModel == 2) {
                                    name = "皇冠足球";
                                }
                                view.setText(name);
                            });
                } else {
                    mSelectorDialog.show();
                }
            });

            window.findViewById(R.id.search)
                    .setOnClickListener((v) -> {
                        // Closes the panel and reloads from page 1 using the selected model.
                        mDialog.dismiss();
                        _request();
                    });
        } else {
            mDialog.show();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    /**
     * 投注记录适配器
     */
    class BetAdapter extends BaseAdapter {

        /**
         * The list object passed in by notifyDataChanged is not copied. Appending in
         * notifyDataChanged and clearing in _request change this list directly.
         */
        private List<OrdersBase> mData;

        public BetAdapter(List<OrdersBase> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public OrdersBase getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrdersBase item = getItem(position);
            // A recycled row is reused as is; initView overwrites or clears each field it fills.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_user_sport_bet_record, null);
            }

            // The false flag fills the compact row form: one content line plus the win/lose amount
            // in the status line.
            initView(convertView, item, false);

            // The listener captures this row's item and fills the shared mDetailView with its full
            // detail before showing a new dialog.
            convertView.setOnClickListener(v -> {
                initView(mDetailView, item, true);
                // The previous dialog's content view has its children removed. When mDetailView is
                // one of them, this detaches it so it can be placed in the new dialog, since a
                // view can have only one parent.
                if (mDetailDialog != null && mDetailDialog.getContentView() != null)
                    if (mDetailDialog.getContentView() instanceof ViewGroup) {
                        ((ViewGroup) mDetailDialog.getContentView()).removeAllViews();
                    }

                mDetailDialog = new HFDialog.Builder(mHfFrameLayout)
                        .setContentView(mDetailView)
                        .setTitle("注单详情")
                        .create();
                mDetailDialog.show();
            });

            return convertView;
        }

        private void initView(View convertView, OrdersBase item, boolean isDetail) {
            TextView detailOrderNum = ViewUtil.getAdapterView(convertView, R.id.detail_order_num);
            TextView detailBetTime = ViewUtil.getAdapterView(convertView, R.id.detail_bet_time);
            TextView detailPlay = ViewUtil.getAdapterView(convertView, R.id.detail_play);
            TextView detailBetMoney = ViewUtil.getAdapterView(convertView, R.id.detail_bet_money);
            TextView detailStatus = ViewUtil.getAdapterView(convertView, R.id.detail_status);
            TextView detailWinMoney = ViewUtil.getAdapterView(convertView, R.id.detail_win_money);
            TextView detailContent = ViewUtil.getAdapterView(convertView, R.id.detail_content);
            TextView detailResult = ViewUtil.getAdapterView(convertView, R.id.detail_result);
            TextView detailGameName = ViewUtil.getAdapterView(convertView, R.id.detail_game_name);
            TextView detailGameTeam = ViewUtil.getAdapterView(convertView, R.id.detail_game_team);
            TextView matchResults = ViewUtil.getAdapterView(convertView, R.id.match_results);
            TextView cancelReason = ViewUtil.getAdapterView(convertView, R.id.cancel_reason);
            // Hidden first on every bind, because recycled views may still show it from an earlier
            // item; only status 1 turns it on again.
            cancelReason.setVisibility(View.GONE);

            // These fields are null-checked because they may be absent from one of the two layouts
            // filled here.
            if (detailGameName != null)
                detailGameName.setText("联赛名称 " + item.league);
            if (detailGameTeam != null)
                detailGameTeam.setText(makeHtml("比赛队伍 "
                        + SportMatchManager.getInstance().mosaicTeamInfo(item)));
            // The match result is shown only for status 18 with both scores present. A score of -1
            // on either side shows the cancelled text. Otherwise scores 2 and 1 show as "比赛结果 H 2
            // - 1 C".
            if (item.rscore_h != null && item.rscore_c != null && matchResults != null && item.status == 18) {
                if (item.rscore_h.longValue() == -1 || item.rscore_c.longValue() == -1) {
                    matchResults.setText(makeHtml("<font color='red'>赛事取消</font>"));
                } else {
                    matchResults.setText("比赛结果 "
                            + item.team_h + " " + item.rscore_h + " - " + item.rscore_c + " " + item.team_c);
                }
            } else {
                // Cleared so a recycled row does not keep another order's result.
                if (matchResults != null)
                    matchResults.setText("");
            }

            detailOrderNum.setText("注单编号 " + item.orderID);
            detailBetTime.setText("交易时间 " + item.orderDate);
            detailPlay.setText("下注方式 " + item.typeSport + " " + item.typeOdds);
            // The stake goes through MathUtil.doubleTrans with 2 and subZeroAndDot, wrapped in
            // green font HTML; the possible win uses the same steps in red.
            detailBetMoney.setText(makeHtml("投注金额 "
                    + "<font color='green'>" + subZeroAndDot(MathUtil.doubleTrans(item.money, 2) + "") + "</font>"));
            detailWinMoney.setText(makeHtml("可赢金额 "
                    + "<font color='red'>" + subZeroAndDot(MathUtil.doubleTrans(item.canWin, 2) + "") + "</font>"));
            // Status 0 shows its text in yellow; every other status uses gray.
            if (item.status == 0) {
                detailStatus.setText(makeHtml("注单状态 "
                        + "<font color='#e2bc03'>"
                        + SportMatchManager.getInstance().getSportBetStatus(0) + "</font>"));
            } else {
                detailStatus.setText(makeHtml("注单状态 "
                        + "<font color='#908e8e'>"
                        + SportMatchManager.getInstance().getSportBetStatus(item.status)
                        + "</font>"));
                // Status 1 shows a cancel reason: fkey when it is set, otherwise the fixed
                // system-cancel text.
                if (item.status == 1) {
                    if (TextUtils.isEmpty(item.fkey)) {
                        cancelReason.setText("取消原因：赛事异常，系统自动取消该注单");
                    } else {
                        cancelReason.setText("取消原因：" + item.fkey);
                    }
                    cancelReason.setVisibility(View.VISIBLE);
                }
            }
            // For status 18 the payout is result minus stake, passed through moneyFix and parsed
            // back to a double. For example, result 150 and stake 100 give 50 in red, while result
            // 0 and stake 100 give -100 in green; zero is also green.
            if (item.status == 18) {
                double money = Double.parseDouble(MathUtil.moneyFix(item.result - item.money));
                detailResult.setText(makeHtml("派彩结果 "
                        + (money > 0 ? "<font color='red'>" + subZeroAndDot(money + "") + "</font>"
                        : "<font color='green'>" + subZeroAndDot(money + "") + "</font>")));
                // In the list row, the status line set above is replaced by the gray status text
                // followed by the colored win/lose amount.
                if (!isDetail) {
                    String winLose = money > 0 ? "<font color='red'>" + subZeroAndDot(money + "") + "</font>"
                            : "<font color='green'>" + subZeroAndDot(money + "") + "</font>";
                    detailStatus.setText(makeHtml("<font color='#908e8e'>" +
                            SportMatchManager.getInstance().getSportBetStatus(item.status)
                            + "</font>" + winLose));
                }
            } else {
                // Orders that are not settled show only the label.
                detailResult.setText(makeHtml("派彩结果 "));
            }

            if (!isDetail) {
                // The list row shows the option and its odds on one line.
                detailContent.setText(makeHtml("投注内容 " + item.optionInfo
                        + "@ <font color = 'red'> " + subZeroAndDot(item.odds + "") + " </font>"));
            } else {
                // The detail form rebuilds orderContentLayout: first an entry for the order
                // itself, then one entry for each item in listChuan.
                LinearLayout lLayout = (LinearLayout) convertView.findViewById(R.id.orderContentLayout);
                // Clearing first stops entries from earlier clicks from piling up in the shared
                // detail view.
                lLayout.removeAllViews();
                View layout = LayoutInflater.from(UserSportBetRecordActivity.this)
                        .inflate(R.layout.item_user_sport_bet_chuan, null);
                initDetailView(layout, item);
                lLayout.addView(layout);

                List<OrdersChuan> listChuan = item.listChuan;
                // Without sub-orders only the order's own entry stays; nothing else follows in
                // this method.
                if (listChuan == null)
                    return;
                Stream.of(listChuan).forEach(subItem -> {
                    View subView = LayoutInflater.from(UserSportBetRecordActivity.this)
                            .inflate(R.layout.item_user_sport_bet_chuan, null);
                    initDetailView(subView, subItem);
                    lLayout.addView(subView);
                });
            }
        }

        /**
         * Fills one inflated sub-order entry from an order: league, teams, full or half time,
         * content with odds, and a settled result.
         */
        private void initDetailView(View item, OrdersBase base) {
            TextView orderLeague = item.findViewById(R.id.detail_order_league);
            TextView orderTeam = item.findViewById(R.id.detail_order_team);
            TextView orderContent = item.findViewById(R.id.detail_content);
            LinearLayout llScore = (LinearLayout) item.findViewById(R.id.ll_result_content);
            TextView resultContent = item.findViewById(R.id.result_content);
            orderLeague.setText("联赛名称 " + base.league);
            String teamName = SportMatchManager.getInstance()
                    .mosaicTeamInfo(base);
            String score = "";
            // The live-time score line is added only when retimeset is non-empty, in red on a new
            // line.
            if (base.retimeset != null && !TextUtils.isEmpty(base.retimeset)) {
                score = "<br><font color='red'>&nbsp;" + base.retimeset + " ( " + base.score_h + " - " + base.score_c
                        + " ) &nbsp;</font>";
            }
            orderTeam.setText(makeHtml("比赛队伍" + "   " + teamName + "  " +
                    (base.isHalf == null || base.isHalf == 0 ? "&nbsp;&nbsp;全场" : "&nbsp;&nbsp;半场") + "  " + score));
            orderContent.setText(makeHtml("投注内容 " + base.optionInfo + "@&nbsp;"
                    + "<font color='red'>" + base.odds + "</font>"));

            // At status 18, rscore_h and rscore_c are checked for null before use, as in the list
            // row.
            if (base.status == 18 && base.rscore_h != null && base.rscore_c != null) {//如果是已结算则展示
                llScore.setVisibility(View.VISIBLE);
                if (base.rscore_h.longValue() == -1 || base.rscore_c.longValue() == -1) {
                    resultContent.setText(makeHtml(("<font color='red'>赛事取消</font>")));
                } else {
                    // Unlike the list row, the team names and scores are joined here without
                    // spaces.
                    resultContent.setText("比赛结果 " + base.team_h + base.rscore_h + " - " + base.rscore_c + base.team_c);
                }
            } else {
                // For unsettled orders or missing scores the result text is cleared and its row
                // hidden.
                resultContent.setText("");
                llScore.setVisibility(View.GONE);
            }
        }
    }
}
