/*
 * Lists e-sports matches once an open-status check passes; otherwise it shows a message dialog
 * whose confirm closes the screen. Matches are fetched through SportMatchManager into one list
 * shared with QueryMatchAdapter, so each result replaces that list's contents in place and
 * notifies the adapter. Tapping a row toggles it in the adapter, and the header's top-right action
 * opens the bet record screen.
 */
package com.tencent.game.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.main.adapter.sport.QueryMatchAdapter;
import com.tencent.game.main.bean.sport.wzry.EsportData;
import com.tencent.game.main.contract.WzryContract;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.service.sport.SportMatchManager;
import com.tencent.game.user.bet.activity.UserBetWzryRecordActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 王者荣耀电竞（侧边栏 "wzry"、Router "/wzGlory"）：先查开放状态，关闭时提示后退出；
 * 开放时列出当前的赛事和每场可投注的玩法组数，点击一场展开其玩法和各局数据，下拉刷新；右上角进入王者荣耀投注记录。
 */
@Route(path = "/activity/wzGlory")
public class WzryActivity extends BaseActivity implements WzryContract.View {
    private WzryContract.Presenter mPresenter;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView mTvNoData;
    /**
     * Handed by reference to the adapter, so it must be changed in place and never reassigned, or
     * the adapter would keep showing the old list.
     */
    private final List<EsportData> mMatches = new ArrayList<>();
    private QueryMatchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wzry);
        LBTitleHeadView headView = findViewById(R.id.lb_head);
        headView.setRigthTopTitleClick(v -> startActivity(new Intent(this, UserBetWzryRecordActivity.class)));
        mSwipeLayout = findViewById(R.id.swipe_layout);
        mTvNoData = findViewById(R.id.tv_nodata);
        ListView listView = findViewById(R.id.listView);
        mAdapter = new QueryMatchAdapter(this, mMatches);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> mAdapter.toggle(position));
        // Pull-to-refresh passes false for showLoading and relies on the swipe spinner, while the
        // first load passes true.
        mSwipeLayout.setOnRefreshListener(() -> loadMatches(false));

        ConstantManager.getInstance().getWzryStatus(this, open -> {
            if (open) {
                loadMatches(true);
            } else {
                new LBDialog.BuildMessage(this).creat("王者荣耀维护中，请稍后再来", "提示",
                        context -> ViewUtil.finish(WzryActivity.this));
            }
        });
    }

    private void loadMatches(boolean showLoading) {
        SportMatchManager.getInstance().getEMatch(this, showLoading, list -> {
            mSwipeLayout.setRefreshing(false);
            // Clearing before adding means a null result empties the list and brings up the
            // no-data text.
            mMatches.clear();
            if (list != null) {
                mMatches.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
            mTvNoData.setVisibility(mMatches.isEmpty() ? View.VISIBLE : View.GONE);
        }, e -> {
            // On error the previous matches stay, and the no-data text depends only on whether any
            // matches are left.
            mSwipeLayout.setRefreshing(false);
            mTvNoData.setVisibility(mMatches.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void setPresenter(WzryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
