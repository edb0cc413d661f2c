/*
 * Shows a paged list of bet records, filtered by a date range, a game code and a game type. At
 * startup, and again whenever the selector dialog's search button is pressed, the presenter is
 * first asked for game-type names through getGameTypeQst. Its callback, setGameTypeQst, stores
 * those names in map and calls _request, which loads page 1. Pages come back through
 * notifyDataChanged, which builds the adapter for the first page and appends later pages. The date
 * pickers and the swipe refresh also restart from page 1, so mPage, mAdapter and mGameCode are
 * shared by every loading path.
 */
package com.tencent.game.user.bet.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jzxiang.pickerview.data.Type;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserBetRealEntity;
import com.tencent.game.main.bean.VideoGameBean;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.bet.adapter.UserBetRealAdapter;
import com.tencent.game.user.bet.contract.UserRealManBetContract;
import com.tencent.game.user.bet.impl.UserRealBetPresenterImpl;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的投注-真人娱乐注单
 */

@Route(path = "/activity/liveBetRecord")
public class UserRealManBetRecordActivity extends BaseLBTitleActivity implements UserRealManBetContract.View {
    /**
     * Read from the "gameType" intent extra and passed unchanged on every getData call.
     */
    private String gameType;

    @BindView(R.id.ivStartView)
    ImageView ivStartView;
    @BindView(R.id.ivEndView)
    ImageView ivEndView;

    @BindView(R.id.startTime)
    TextView mStartTimeTv;
    @BindView(R.id.endTime)
    TextView mEndTimeTv;
    @BindView(R.id.bet_record_list)
    LoadMoreListView mListView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tv_noData)
    TextView tvNodata;
    @BindView(R.id.selector)
    Button  selector;

    private UserBetRealAdapter mAdapter;
    private UserRealManBetContract.Presenter mPresenter;
    /**
     * Replaced in initdata by the list from ConstantManager, which the dialogs null-check before
     * use.
     */
    private List<AllLiveGamesEntity> mGameList = new ArrayList<>();
    /**
     * Starts from the "live_name" extra and changes when a game is picked in the games dialog. The
     * new code is only used once search starts getGameTypeQst, whose callback reloads.
     */
    private String mGameCode;
    private String mGameName;
    /**
     * One-based page index: _request resets it to 1 and load-more increments it before each
     * request.
     */
    private int mPage = 1;
    private int mPageSize = 15;
    /**
     * Both dialogs are cached and shown again while hidden, instead of being rebuilt.
     */
    private AlertDialog mDialog;
    private AlertDialog mSelectorDialog;
    /**
     * Maps gameType to chineseName for the adapter. It is never cleared, so names from earlier
     * searches stay and repeated keys keep the latest value.
     */
    Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bet_realman);
        ButterKnife.bind(this);
        ivStartView.setColorFilter(ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg));
        ivEndView.setColorFilter(ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg));
        initdata();
        Button button = (Button) findViewById(R.id.selector);
        button.setOnClickListener(v -> {
            showSelector();
        });
    }

    private void initdata() {
        gameType=getIntent().getStringExtra("gameType");
        mGameCode = ConstantManager.getInstance().getLiveCode(getIntent().getStringExtra("live_name"));
        mGameList = ConstantManager.getInstance().getAllLiveGames();
        mListView.setSwipeLayout(mSwipeLayout);
        mPresenter = new UserRealBetPresenterImpl(this);


        // This appends the next page of 15. These dates are sent with the same time suffix that
        // _request adds.
        mListView.setOnLoadMoreListener(() -> {
            mPage += 1;
            mPresenter.getData(mPage, mPageSize,
                    mStartTimeTv.getText().toString() + " 00:00:00",
                    mEndTimeTv.getText().toString() + " 23:59:59", mGameCode, gameType);
        });

        mSwipeLayout.setOnRefreshListener(() -> {
            // Sets the spinner explicitly; notifyDataChanged turns it off when data arrives.
            mSwipeLayout.setRefreshing(true);
            _request();
        });

        // Each field defaults to today and then takes the matching intent extra if that extra is
        // non-empty.
        showTimePicker(mStartTimeTv, "startTime");
        showTimePicker(mEndTimeTv, "endTime");

        // Page 1 with size 5000 fetches the game-type names; the first bet-record load waits for
        // this callback, so the adapter gets the map first.
        mPresenter.getGameTypeQst(1,5000,mGameCode);
    }

    private void _request() {
        if (mAdapter != null) {
            mAdapter.mData.clear();
            mAdapter.notifyDataSetChanged();
            // Nulling the adapter makes the next notifyDataChanged take its first-page branch and
            // build a new adapter from that response.
            mAdapter = null;
        }
        mPage = 1;
        mPresenter.getData(mPage, mPageSize,
                mStartTimeTv.getText().toString() + " 00:00:00",
                mEndTimeTv.getText().toString() + " 23:59:59", mGameCode, gameType);
    }

    @Override
    public void showTimePicker(TextView t1, String dataType) {
        t1.setText(StringUtil.getStringDate(new Date(), "yyyy-MM-dd"));
        switch (dataType) {
            case "startTime":
                // Writes through the field itself rather than t1, which matches only because
                // initdata passes the same view with each key.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("startTime"))) {
                    mStartTimeTv.setText(getIntent().getStringExtra("startTime"));
                }
                break;
            case "endTime":
                if (!TextUtils.isEmpty(getIntent().getStringExtra("endTime"))) {
                    mEndTimeTv.setText(getIntent().getStringExtra("endTime"));
                }
                break;
        }
        t1.setOnClickListener(v -> {
            LBDialog.BuildTimePicker builder = new LBDialog.BuildTimePicker(v.getContext());
            // The third argument is 8 for the start field; for the end field it is computed from
            // the start field's current text, so the end picker depends on the chosen start date.
            builder.create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, dataType.equals("startTime") ? 8 : StringUtil.getSubtractionDate(mStartTimeTv.getText().toString()), (ITimePickerInterface, millSeconds) -> {
                ITimePickerInterface.dismiss();
                t1.setText(StringUtil.getStringDate(new Date(millSeconds), "yyyy-MM-dd"));
                // A new date drops the current list and reloads from page 1.
                _request();
            });
        });
    }

    @Override
    public void notifyDataChanged(PageData<UserBetRealEntity> data) {
        if (mAdapter == null) {
            mAdapter = new UserBetRealAdapter(this, data.getData(),map);
            mListView.setAdapter(mAdapter);
            // Re-enables load-more, which a previous noMore may have turned off.
            mListView.hasMore();
        } else {
            List<UserBetRealEntity> list = mAdapter.mData;
            int count = data.getTotalCount();
            // The size is checked before appending. With totalCount 30 and 15 per page, page 2
            // fills the list to 30; the page-3 response then finds 30 == 30, is discarded and
            // triggers noMore.
            if (list.size() == count) {
                mListView.noMore();
                AppUtil.showShortToast("没有更多数据了");
            } else {
                list.addAll(data.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
        // Runs on every response so the load-more footer never stays stuck.
        mListView.finishLoadMore();
        // An empty result hides the whole swipe layout and shows the no-data text in its place.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            tvNodata.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void refresh() {
        mSwipeLayout.setRefreshing(true);
        _request();
    }

    @Override
    public void setGameTypeQst(VideoGameBean data) {
        for (int i=0;i<data.data.size();i++){
            map.put(data.data.get(i).gameType,data.data.get(i).chineseName);
        }
        // Every game-type response, including those started by search, ends in a fresh page-1
        // load.
        _request();
    }

    private void showSelector() {
        // Reuse happens only when the dialog exists and is hidden; otherwise a new dialog is
        // built.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            return;
        }
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        // Content is set on the window after show(), replacing the dialog's default content.
        window.setContentView(R.layout.dialog_selector_bet_real_record);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View agentIsView =  window.findViewById(R.id.isAgentLayout);
        agentIsView.setVisibility(View.GONE);
        TextView type = (TextView)window.findViewById(R.id.type);
        type.setOnClickListener(v->{
            if (mSelectorDialog != null && !mSelectorDialog.isShowing()) {
                mSelectorDialog.show();
                return;
            }
            showGamesDialog(type);
        });
        // Search applies the mGameCode picked in the games dialog by refetching game types, whose
        // callback reloads the records.
        window.findViewById(R.id.search).setOnClickListener(v -> {
            mDialog.dismiss();
            mPresenter.getGameTypeQst(1,5000,mGameCode);
        });
        // Shows the name of the first entry whose code equals mGameCode. This only runs when the
        // dialog is built, because reshowing returns early above.
        if (mGameList != null) {
            for (AllLiveGamesEntity games : mGameList) {
                if (games.getCode().equals(mGameCode)) {
                    type.setText(games.getName());
                    break;
                }
            }
        }
    }

    private void showGamesDialog(TextView type) {
        mSelectorDialog = new AlertDialog.Builder(this).create();
        mSelectorDialog.show();
        Window window = mSelectorDialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setContentView(R.layout.dialog_selector);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mSelectorDialog.getWindow().getAttributes();
        // The list dialog is 80% of the display width.
        lp.width = (int) (display.getWidth() * 0.80);
        mSelectorDialog.getWindow().setAttributes(lp);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("游戏类型");
        // One row is inflated per entry in mGameList, in list order.
        if (mGameList != null) {
            for (AllLiveGamesEntity games : mGameList) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_selector, null);
                TextView text = view.findViewById(R.id.item_value);
                text.setText(games.getName());
                // Picking only updates the code, the name and the label; no records load until
                // search is pressed.
                text.setOnClickListener(v -> {
                    TextView  v1=(TextView)v;
                    try {
                        mSelectorDialog.dismiss();
                        mGameCode = games.getCode();
                        mGameName=games.getName();
                        type.setText(mGameName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                layout.addView(view);
            }
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void setPresenter(UserRealManBetContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Integer getGameFilter() {
        // Supplies no game filter to callers of the contract.
        return null;
    }
}
