/*
 * Shows one game's bet records for today in a dialog, as a list that supports pull-to-refresh and
 * loading more pages. The constructor builds the dialog, connects refresh and load-more to
 * getData, and starts the first page request. Each reply goes through notifyDataChanged, which
 * creates the adapter from page one or appends later pages to the adapter's list. The shared page
 * number and the page-one request counter let a refresh ignore replies to requests made before it.
 * BetAdapter draws each record and works out from its status and bet end time whether it can still
 * be cancelled.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.game.R;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserBetRep;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.activity.UserBetRecordDetailActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.LoadMoreListView;

import io.reactivex.functions.Action;

import java.util.List;

public class GameTodayListViewPresenter {
    private HFDialog hfDialog;
    private BetAdapter mAdapter;
    private Context context;
    private LoadMoreListView mListView;
    private Game mGame;
    private SwipeRefreshLayout mSwipeLayout;
    private LayoutInflater layoutInflater;
    /**
     * Cancel permission from the system config. It stays 0 until the config callback sets it, so
     * rows drawn before then show pending bets as plain "未开奖".
     */
    private int hy_is_cancel = 0;
    private TextView tvNodata;

    /**
     * isViewAll becomes the 1/0 flag passed to getData on every request. The dialog is shown only
     * after the first request has started.
     */
    public GameTodayListViewPresenter(FrameLayout rootView, boolean isViewAll,Game game) {
        this.context = rootView.getContext();
        this.layoutInflater = LayoutInflater.from(context);
        this.mGame = game;

        View view = layoutInflater.inflate(R.layout.dialog_recyclview, null);

        this.hfDialog = new HFDialog.Builder(rootView).setContentView(view).setTitle(game.name + "投注记录").create();
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mListView = (LoadMoreListView) view.findViewById(R.id.bet_record_list);
        tvNodata = (TextView) view.findViewById(R.id.tv_noData);
        mListView.setSwipeLayout(mSwipeLayout);



        //投注记录单是否能撤单
        ConstantManager.getInstance().getSystemConfig(context, systemConfig -> hy_is_cancel = systemConfig.hy_is_cancel);

        // Load-more advances the page before requesting it. The reply is appended only if no
        // refresh has started since the request was made.
        mListView.setOnLoadMoreListener(() -> {
            mPage += 1;
            getData(mPage, game.id, isViewAll ? 1 : 0);
        });



        // Refresh empties and drops the adapter, so the next page-one reply takes the create
        // branch in notifyDataChanged and rebuilds the list instead of appending to it.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            if (mAdapter != null) {
                mAdapter.mData.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter = null;
            }
            mPage = 1;
            getData(mPage, game.id, isViewAll ? 1 : 0);
        });

        // mPage is already 1 here. Field initializers run before the constructor body, even though
        // the declaration sits below it.
        getData(mPage, game.id, isViewAll ? 1 : 0);
        hfDialog.show();


    }

    /**
     * Page number of the latest request. Load-more increments it and refresh resets it to 1.
     */
    private int mPage = 1;

    /**
     * Counts page-1 requests. A later page asked for before the newest refresh is dropped when it
     * comes back, so it can't become the refreshed list's first page.
     */
    private int firstPageRequest;

    /**
     * Page size is fixed at "20". The token is taken when the request is made: page one gets a
     * fresh number and later pages reuse the current one. For example, load-more for page 2
     * captures token 1, then a refresh raises the counter to 2. When page 2 returns, 1 != 2, so
     * the reply is ignored. An older page-one reply is ignored the same way.
     */
    private void getData(int mPage, Integer id, int isQuery) {
        int request = mPage == 1 ? ++firstPageRequest : firstPageRequest;
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                .cpTodayList((mPage + ""), "20", id, null, null, null, null), data -> {
                    if (request == firstPageRequest) {
                        notifyDataChanged(data);
                    }
                }, context, "正在加载中...");
    }

    /**
     * With no adapter, the reply's list becomes the adapter's backing list. Otherwise the size
     * check runs before anything is appended. With 45 records in total and 40 loaded, page 3's 5
     * rows are added. On the next load-more, 45 >= 45, so noMore is called, a toast is shown and
     * that reply's rows are discarded.
     */
    private void notifyDataChanged(PageData<UserBetRep> data) {
        if (mAdapter == null) {
            mAdapter = new BetAdapter(data.getData());
            mListView.setAdapter(mAdapter);
            mListView.hasMore();
        } else {
            List<UserBetRep> loaded = mAdapter.mData;
            int totalRecord = data.getTotalCount();

            if (loaded.size() >= totalRecord) {
                mListView.noMore();
                AppUtil.showShortToast("没有更多数据了");
            } else {
                loaded.addAll(data.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
        // Runs on every accepted reply, so the load-more state is finished whichever branch ran.
        mListView.finishLoadMore();
        // Whenever the adapter has no rows, the no-data text is shown and the swipe layout is
        // hidden.
        if(mAdapter != null && mAdapter.getCount() >0){
            tvNodata.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }else{
            tvNodata.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }
        // Stops the spinner that the refresh listener started.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing())
            mSwipeLayout.setRefreshing(false);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public GameTodayListViewPresenter setBeforeHideAciton(Action beforeHideAciton) {
        this.hfDialog.setBeforeHideAction(beforeHideAciton);
        return this;
    }

    /**
     * 投注记录适配器
     */
    class BetAdapter extends BaseAdapter {
        /**
         * The same list object the page-one reply returned. Refresh clears it in place and later
         * pages are appended straight into it.
         */
        private List<UserBetRep> mData;
        private boolean isSimplifyModel = false;
        /**
         * Controls whether each row's cancel checkbox area is visible in getView.
         */
        private boolean isShowCheckBox = false;
        private boolean isSelectAll = false;
        /**
         * A record is marked cancellable only while its status is 0 and its bet end time is still
         * later than now.
         */
        public BetAdapter(List<UserBetRep> data) {
            this.mData = data;
            Stream.of(mData).forEach(r -> {
                if (r.getStatus() == 0 && (r.getBetEndTime().getTime() - System.currentTimeMillis() > 0) ) {
                    r.setCanCacel(true);
                } else {
                    r.setCanCacel(false);
                }
            });
        }

        @Override
        public int getCount() {
            return mData.size();
        }



        void isSimple(boolean isSimple) {
            this.isSimplifyModel = isSimple;
        }

        void showCanCancel(boolean show) {
            this.isShowCheckBox = show;
        }
        /**
         * Checks only cancellable rows that are not yet checked, leaving all other rows as they
         * are, then redraws.
         */
        void selectAll(){
            Stream.of(mData).forEach(m->{
                if(m.isCanCacel()&&!m.isChecked()){
                    m.setChecked(true);
                }
            });
            notifyDataSetChanged();
        }

        @Override
        public UserBetRep getItem(int position) {
            // Recomputes the cancellable flag on every access. A row drawn after its bet end time
            // has passed stops showing as cancellable, even if the constructor marked it so.
            UserBetRep item = mData.get(position);
            if (item.getStatus() == 0 && (item.getBetEndTime().getTime() - System.currentTimeMillis() > 0) ) {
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
            UserBetRep betRecord = getItem(position);
            // Rows are recycled: a non-null convertView is reused, and the fields below overwrite
            // its contents.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_bet_record, null);
            }
            LinearLayout showCancel = (LinearLayout) ViewUtil.getAdapterView(convertView, R.id.showCancel);
            CheckBox checkBox = (CheckBox) ViewUtil.getAdapterView(convertView, R.id.checkCanCancel);
            int visibility = isShowCheckBox ? View.VISIBLE : View.GONE;
            showCancel.setVisibility(visibility);
            TextView tvOrderNum = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_order_num);
            TextView tvCpType = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_cp_ype);
            TextView tvBetTime = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_bet_time);
            TextView tvPlayType = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_play);
            TextView tvPeriod = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_period);
            TextView tvBetMoney = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_bet_money);
            TextView tvStatus = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_status);
            TextView tvWinMoney = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_win_money);
            TextView tvUserName = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_user);
            TextView tvOpenNum = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_open_nums);
            TextView tvBetDetail = (TextView) ViewUtil.getAdapterView(convertView, R.id.detail_content);


            //设置值
            tvOrderNum.setText("注单编号 " + betRecord.getOrderNo());
            // The game name arrives asynchronously from the game list held by ConstantManager. A
            // record with model 1 gets "[信]" and any other model gets "[官]".
            ConstantManager.getInstance().getGameList(parent.getContext(), gameList -> Stream.of(gameList).forEach(g -> {
                if (g.id.equals(betRecord.getGameId())) {
                    tvCpType.setText("彩种 " + g.name + (betRecord.getModel() == 1 ? "[信]" : "[官]"));
                }
            }));
            tvBetTime.setText(StringUtil.getStringDate(betRecord.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
            tvPlayType.setText("玩法 " + betRecord.getCateName());
            tvPeriod.setText("奖期 " + betRecord.getTurnNum());
            CharSequence html = StringUtil.makeHtml("投注金额 <font color='green'>" + betRecord.getTotalMoney() + "</font>");
            tvBetMoney.setText(html);
            String content;
            // For status 0, "可撤销" is shown only when the config allows cancelling and the record
            // is still cancellable, and a tracking order number adds "[追]". Status 1 is split by
            // result: 0 is not won, 1 is paid out and 2 is a draw. Statuses 2, 3 and 4 have fixed
            // labels.
            if (betRecord.getStatus() == 0) {  //未开奖
                if (hy_is_cancel != 0) {
                    content = "";
                    if (betRecord.isCanCacel()) {
                        content += "可撤销 ";
                        if (!TextUtils.isEmpty(betRecord.getTrackOrderNo())) {
                            content += "[追]";
                        }
                        tvStatus.setText(StringUtil.makeHtml("状态 <font color='blue'>" + content + "</font>"));
                    } else {
                        tvStatus.setText("" + "未开奖");
                    }
                }else{
                    tvStatus.setText("" + "未开奖");
                }
            } else if (betRecord.getStatus() == 1 && betRecord.getResult() == 0) {  //未中奖
                tvStatus.setText(StringUtil.makeHtml("状态 <font color='#908e8e'>未中奖</font>"));
            } else if (betRecord.getStatus() == 1 && betRecord.getResult() == 1) {  // 已中奖
                tvStatus.setText(StringUtil.makeHtml("状态 <font color ='red'>已派奖</font>"));
            } else if (betRecord.getStatus() == 1 && betRecord.getResult() == 2) {  // 和局
                tvStatus.setText("状态 " + "和局");
            } else if (betRecord.getStatus() == 2) {
                tvStatus.setText(StringUtil.makeHtml("状态 <font color='#906944'>撤销</font>"));
            } else if (betRecord.getStatus() == 3) {
                tvStatus.setText("状态 " + "删除");
            } else if (betRecord.getStatus() == 4) {
                tvStatus.setText("状态 " + "追号停止");
            }
            tvWinMoney.setText(StringUtil.makeHtml("中奖金额 <font color='red'>" + betRecord.getReward() + "</font>"));

            tvUserName.setText("用户 " + betRecord.getAccount());
            tvOpenNum.setText("开奖号码 " + (TextUtils.isEmpty(betRecord.getOpenNum()) ? "" : betRecord.getOpenNum()));
            String positionDesc = "";
            if (!TextUtils.isEmpty(betRecord.getPoschooseName())) {
                positionDesc = "(" + betRecord.getPoschooseName() + ")";
            }
            tvBetDetail.setText("投注内容 " + betRecord.getBetInfo() + positionDesc);

            // Tapping a row opens the detail screen with the record serialized under the "data"
            // key. The intent is started from the presenter's context.
            convertView.setOnClickListener(v1 -> {
                Intent intent = new Intent(v1.getContext(), UserBetRecordDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", betRecord);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            return convertView;
        }
    }

}
