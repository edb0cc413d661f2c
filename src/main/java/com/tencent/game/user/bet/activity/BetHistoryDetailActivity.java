/*
 * Shows a paged list of bet records and lets the user filter them through a bottom dialog.
 * onCreate binds the views and calls initData, which fills mMap from the game list, reads a cancel
 * flag from the system config, wires pull-to-refresh and load-more, and makes the first request
 * through the presenter. The presenter answers through notifyDataChanged, which builds BetAdapter
 * for a first page and appends later pages to the adapter's list. showSelector sets mGameId,
 * mModel and mAccount, which every later getData call sends, and restarts from page 1 through
 * _request.
 */
package com.tencent.game.user.bet.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserBetRep;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.contract.BetHistoryDetailContract;
import com.tencent.game.user.bet.impl.BetHistoryDetailPresenter;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.LoadMoreListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @describe : 投注记录
 */

public class BetHistoryDetailActivity extends BaseLBTitleActivity implements BetHistoryDetailContract.View {
    @BindView(R.id.bet_record_list)
    LoadMoreListView mListView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tv_noData)
    TextView tvNodata;
    @BindView(R.id.search)
    LinearLayout search;

    private BetHistoryDetailContract.Presenter mPresenter;
    /**
     * Read by BetAdapter.getView to choose the simple or the detailed row layout; changed only by
     * the switch in the filter dialog.
     */
    private boolean mIsSimpleMode = false;

    private AlertDialog mSelectorDialog;
    /**
     * Insertion-ordered map from game label to code: "全部游戏" maps to null, and each game adds
     * id*100 for its [信] entry and id*100+1 for its [官] entry, so a game with id 12 gives 1200 and
     * 1201, and dividing by 100 gets 12 back.
     */
    private Map<String, Integer> mMap;
    private AlertDialog mDialog;
    /**
     * Copied from the system config; when nonzero, pending cancellable rows show the cancellable
     * status instead of 未开奖.
     */
    private int hy_is_cancel = 0;

    private BetAdapter mAdapter;

    /**
     * The three filters below go with every getData call; null means no filter on that field.
     */
    private String mAccount = null;
    private Integer mGameId = null;
    private Integer mModel = null;
    /**
     * Taken from the "mStartTime" intent extra and passed to the presenter unchanged.
     */
    private String mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bethistory_detail);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {


        mListView.setSwipeLayout(mSwipeLayout);
        mStartTime = getIntent().getStringExtra("mStartTime");
        mPresenter = new BetHistoryDetailPresenter(this);
        mMap = new LinkedHashMap<>();
        //获取彩种列表
        ConstantManager.getInstance().getGameList(this, data -> {
            // Put first so that the LinkedHashMap lists it at the top of the type selector.
            mMap.put("全部游戏", null);
            //需要区分类型
            for (Game d : data) {

                // A game can have both flags and then gets two entries, one per model.
                if (d.isCredit == 1) {
                    mMap.put(d.name + "[信]", (int) (d.id * 100));
                }
                if (d.isOffcial == 1) {
                    mMap.put(d.name + "[官]", (int) (d.id * 100 + 1));
                }
            }
        });


        ConstantManager.getInstance().getSystemConfig(getBaseContext(), data -> {
            this.hy_is_cancel = data.hy_is_cancel;
        });

        // A pull restarts from page 1 with the current filters.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            _request();
        });
        // Asks for the next page with the same filters; notifyDataChanged appends the result
        // because the adapter already exists.
        mListView.setOnLoadMoreListener(() -> {
            mPage++;
            mPresenter.getData(mPage, mStartTime, mGameId, mModel, mAccount);
        });

        _request();

    }

    /**
     * Emptying and then dropping the adapter clears the screen and makes notifyDataChanged treat
     * the next result as a first page and build a new adapter.
     */
    private void _request() {
        if (mAdapter != null) {
            mAdapter.mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        mPage = 1;
        mPresenter.getData(mPage, mStartTime, mGameId, mModel, mAccount);
    }

    /**
     * Page number sent to the presenter; reset to 1 by every _request.
     */
    private int mPage = 1;

    /**
     * The first call builds the dialog; later calls show the same dialog again, with the inputs it
     * kept, and with the keyboard hidden.
     */
    public void showSelector() {
        if (mDialog != null && !mDialog.isShowing()) {
            Window dialogWindow = mDialog.getWindow();
            Objects.requireNonNull(dialogWindow);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            Window window = mDialog.getWindow();
            Objects.requireNonNull(window);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mDialog.show();
            return;
        }
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom
        // layout take focus and open the soft keyboard.
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_selector_bet_record);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //将对话框位置设置在底部
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        //是代理
        window.findViewById(R.id.isAgentLayout).setVisibility(UserManager.getInstance().isAgent() ? View.VISIBLE : View.GONE);

        EditText editText = window.findViewById(R.id.user_name);
        editText.setVisibility(!UserManager.getInstance().isAgent() ? View.GONE : View.VISIBLE);
        TextView tvType = window.findViewById(R.id.type);


        // Reuses the selector dialog when one exists and is not showing. The callback stores the
        // raw map value (for example 1201) in mGameId and writes the matching label into tvType;
        // the search button later turns that label into the final mGameId and mModel.
        tvType.setOnClickListener(v -> {
            if (mSelectorDialog != null && !mSelectorDialog.isShowing()) {
                mSelectorDialog.show();
            } else {
                mSelectorDialog = new LBDialog.BuildSelector(this).create("类型", mMap, data -> {
                    mGameId = data;
                    if (data == null) {
                        tvType.setText("全部游戏");
                        return;
                    }
                    // Reverse lookup from value to label; "全部游戏" is skipped because its null value
                    // would fail on intValue().
                    for (String key : mMap.keySet()) {
                        if (key.equals("全部游戏")) continue;
                        if (data.intValue() == mMap.get(key).intValue()) {
                            tvType.setText(key);
                        }
                    }
                });
            }
        });

        Switch did = window.findViewById(R.id.simple_switch);
        // The change is applied only when an adapter exists; with no adapter, mIsSimpleMode keeps
        // its old value.
        did.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mAdapter != null) {
                mIsSimpleMode = isChecked;
                mAdapter.notifyDataSetChanged();
            }
        });

        // An empty account becomes null. The label decides the game filter: "X[官]" with value 1201
        // gives mGameId 12 and mModel 0, "X[信]" with 1200 gives 12 and 1; a label not found in
        // mMap leaves mGameId and mModel as they were.
        window.findViewById(R.id.search).setOnClickListener((v) -> {
            mAccount = editText.getText().toString();
            if (TextUtils.isEmpty(mAccount)) mAccount = null;
            String type = tvType.getText().toString();
            if (type.equals("全部游戏")) {
                mGameId = null;
                mModel = null;
            } else {
                Integer value = mMap.get(type);
                if (null != value) {
                    mGameId = value / 100;
                    if (type.contains("[官]")) {
                        mModel = 0;
                    } else {
                        mModel = 1;
                    }
                }
            }

            // Dismissing before the request means the list reloads from page 1 with the new
            // filters behind the closed dialog.
            mDialog.dismiss();
            _request();
        });
    }

    @Override
    public void setPresenter(BetHistoryDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * A null adapter means a first page: its list becomes the adapter's data. Later pages are
     * appended only while the loaded count is below totalCount; the check runs before appending,
     * so with totalCount 25 and 20 loaded the next page is added, and only the call after that
     * stops load-more and shows the toast.
     */
    @Override
    public void notifyDataChanged(PageData<UserBetRep> data) {
        if (mAdapter == null) {
            mAdapter = new BetAdapter(data.getData());
            mListView.setAdapter(mAdapter);
            mListView.hasMore();
        } else {
            List<UserBetRep> list = mAdapter.mData;
            int totalCount = data.getTotalCount();
            if (list.size() >= totalCount) {
                mListView.noMore();
                AppUtil.showShortToast("没有更多数据了");
            } else {
                mAdapter.mData.addAll(data.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
        mListView.finishLoadMore();
        // Shows the empty-data text instead of the list when nothing is loaded.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            tvNodata.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }
        // Ends the spinner that the refresh listener started.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @OnClick({R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                showSelector();
                break;
        }
    }

    /**
     * Renders UserBetRep rows in simple or detailed form, with an optional checkbox for
     * cancellable bets; mData is the list passed in, and notifyDataChanged appends to it directly.
     */
    class BetAdapter extends BaseAdapter {
        private boolean isSimplifyModel = false;
        private boolean isShowCheckBox = false;
        private boolean isSelectAll = false;
        private List<UserBetRep> mData;

        /**
         * Marks each item cancellable when its status is 0 and its bet end time is still in the
         * future.
         */
        public BetAdapter(List<UserBetRep> data) {
            this.mData = data;

            Stream.of(mData).forEach((item) -> {
                if (item.getStatus() == 0 && item.getBetEndTime().getTime() - System.currentTimeMillis() > 0) {
                    item.setCanCacel(true);
                } else {
                    item.setCanCacel(false);
                }
            });
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        void isSimple(boolean simple) {
            this.isSimplifyModel = simple;
        }

        void showCanCancel(boolean show) {
            this.isShowCheckBox = show;
        }

        /**
         * Checks only cancellable items that are not yet checked, then redraws.
         */
        void selectAll() {
            Stream.of(mData).forEach((item) -> {
                if (item.isCanCacel() && !item.isChecked()/*可撤单可以选择*/) {
                    item.setChecked(true);
                }
            });
            notifyDataSetChanged();
        }

        @Override
        public UserBetRep getItem(int position) {
            // Recomputes the cancel flag on every call, so a row redrawn after its end time has
            // passed no longer counts as cancellable.
            UserBetRep item = mData.get(position);
            if (item.getStatus() == 0 && item.getBetEndTime().getTime() - System.currentTimeMillis() > 0) {
                item.setCanCacel(true);
            } else {
                item.setCanCacel(false);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserBetRep item = getItem(position);
            // Recycled rows keep their old text and visibility, so every field below is set again
            // on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_bet_record, null);
            }


            /** 详细 - 简洁 */
            LinearLayout detailModel = ViewUtil.getAdapterView(convertView, R.id.detailModel);
            LinearLayout simplifyModel = ViewUtil.getAdapterView(convertView, R.id.simpleModel);
            detailModel.setVisibility(mIsSimpleMode ? View.GONE : View.VISIBLE);
            simplifyModel.setVisibility(mIsSimpleMode ? View.VISIBLE : View.GONE);

            /** 可撤单 check box*/
            LinearLayout showCancel = ViewUtil.getAdapterView(convertView, R.id.showCancel);
            CheckBox checkCanCancel = ViewUtil.getAdapterView(convertView, R.id.checkCanCancel);
            // The checkbox area follows isShowCheckBox; the checkbox itself is also hidden for
            // items that cannot be cancelled.
            showCancel.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);


            /* 简洁 */
            if (mIsSimpleMode) {
                TextView period = ViewUtil.getAdapterView(convertView, R.id.period);/*期数*/
                TextView betMoney = ViewUtil.getAdapterView(convertView, R.id.betMoney);/*投注额*/
                TextView play = ViewUtil.getAdapterView(convertView, R.id.play);/*玩法*/
                TextView winMoney = ViewUtil.getAdapterView(convertView, R.id.winMoney);/*中奖金额*/

                period.setText("奖期 " + item.getTurnNum());
                betMoney.setText(StringUtil.makeHtml("投注金额" + " <font color='green'>" + item.getTotalMoney() + "</font>"));
                play.setText("玩法 " + item.getCateName());
                winMoney.setText(StringUtil.makeHtml("中奖金额 <font color='red'>" + item.getReward() + "</font>"));
            } else {
                TextView detaiOrderNum = ViewUtil.getAdapterView(convertView, R.id.detail_order_num);
                TextView detailType = ViewUtil.getAdapterView(convertView, R.id.detail_cp_ype);
                TextView betTime = ViewUtil.getAdapterView(convertView, R.id.detail_bet_time);
                TextView play = ViewUtil.getAdapterView(convertView, R.id.detail_play);
                TextView period = ViewUtil.getAdapterView(convertView, R.id.detail_period);
                TextView betMoney = ViewUtil.getAdapterView(convertView, R.id.detail_bet_money);
                TextView status = ViewUtil.getAdapterView(convertView, R.id.detail_status);
                TextView winMoney = ViewUtil.getAdapterView(convertView, R.id.detail_win_money);
                TextView user = ViewUtil.getAdapterView(convertView, R.id.detail_user);
                TextView openNums = ViewUtil.getAdapterView(convertView, R.id.detail_open_nums);
                TextView content = ViewUtil.getAdapterView(convertView, R.id.detail_content);

                detaiOrderNum.setText("注单编号 " + item.getOrderNo());
                // The game name comes from the game-list callback; model 1 is labelled [信] and any
                // other model [官], matching mModel 0 for [官] in the search filter.
                ConstantManager.getInstance().getGameList(parent.getContext(), data -> {
                    Stream.of(data).forEach(game -> {
                        if (game.id.equals(item.getGameId())) {
                            detailType.setText("彩种 " + game.name + (item.getModel() != 1 ? "[官]" : "[信]"));
                        }
                    });
                });

                betTime.setText(StringUtil.getStringDate(item.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
                play.setText("玩法 " + item.getCateName());
                period.setText("奖期 " + item.getTurnNum());
                betMoney.setText(StringUtil.makeHtml("投注金额" + " <font color='green'>" + item.getTotalMoney() + "</font>"));
                // Status 0 is pending, 1 is settled with result 0 lost, 1 won and 2 draw, and 2, 3
                // and 4 are cancelled, deleted and chase stopped.
                if (item.getStatus() == 0) {

                    if (hy_is_cancel != 0 && item.isCanCacel()) {
                        // A non-empty track order number adds the [追] mark.
                        String trackNo = !TextUtils.isEmpty(item.getTrackOrderNo()) ? "可撤销 " + "[追]" : "可撤销 ";
                        status.setText(StringUtil.makeHtml("状态 <font color='blue'>" + trackNo + "</font>"));
                    } else {
                        status.setText("" + "未开奖");
                    }
                } else if (item.getStatus() == 1 && item.getResult() == 0) {
                    status.setText(StringUtil.makeHtml("状态 <font color='#908e8e'>未中奖</font>"));
                } else if (item.getStatus() == 1 && item.getResult() == 1) {
                    status.setText(StringUtil.makeHtml("状态 <font color ='red'>已派奖</font>"));
                } else if (item.getStatus() == 1 && item.getResult() == 2) {
                    status.setText("状态 和局");
                } else if (item.getStatus() == 2) {
                    status.setText(StringUtil.makeHtml("状态 <font color='#906944'>撤销</font>"));
                } else if (item.getStatus() == 3) {
                    status.setText("状态 删除");
                } else if (item.getStatus() == 4) {
                    status.setText("状态 追号停止");
                }
                winMoney.setText(StringUtil.makeHtml("中奖金额 <font color='red'>" + item.getReward() + "</font>"));
                user.setText("用户 " + item.getAccount());

                String openNum = TextUtils.isEmpty(item.getOpenNum()) ? "" : item.getOpenNum();
                openNums.setText("开奖号码 " + openNum);// 开奖号码

                String betType = !TextUtils.isEmpty(item.getPoschooseName()) ? "(" + item.getPoschooseName() + ")" : "";
                content.setText("投注内容 " + item.getBetInfo() + betType);
            }
            checkCanCancel.setVisibility(isShowCheckBox && item.isCanCacel() ? View.VISIBLE : View.GONE);
            checkCanCancel.setChecked(item.isChecked());

            final CheckBox box = checkCanCancel;
            // A row with a visible checkbox toggles the box; otherwise it opens
            // UserBetRecordDetailActivity with the item passed as the serializable extra "data".
            convertView.setOnClickListener((v) -> {
                if (box.getVisibility() == View.VISIBLE) {
                    box.setChecked(!box.isChecked());
                } else {
                    Intent intent = new Intent(v.getContext(), UserBetRecordDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", item);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

}
