/*
 * Shows one platform's game grid: fetchData requests the list for GAME_CODE and fills the adapter,
 * and pull-to-refresh calls fetchData again. The refresh spinner is stopped either by the result
 * or by a timed fallback, whichever comes first.
 */
package com.tencent.game.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.game.R;
import com.tencent.game.base.BaseFragment;
import com.tencent.game.main.adapter.VideoGameAdapter;
import com.tencent.game.util.LobbyGameManager;

import java.util.ArrayList;

/**
 * 主界面第 1 页"幸运棋牌"（Router "/luckyChess"、"/eleDelite/lucky"）：幸运棋牌（liveCode "lucky"）的游戏宫格，
 * 点游戏经 OnLivePermissonAccessListener 检查权限后进入。
 */
public class LuckyChessFragment extends BaseFragment {
    /** 幸运棋牌的平台代码 */
    private static final String GAME_CODE = "lucky";

    private SwipeRefreshLayout mSwipeLayout;
    private TextView mTvNoData;
    private VideoGameAdapter mAdapter;

    public static LuckyChessFragment newInstance() {
        LuckyChessFragment fragment = new LuckyChessFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_chess, container, false);
        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        mTvNoData = view.findViewById(R.id.tv_nodata);
        GridView gridView = view.findViewById(R.id.gridView);
        mAdapter = new VideoGameAdapter(mContext, new ArrayList<>());
        gridView.setAdapter(mAdapter);
        // fetchData posts on mSwipeLayout directly, so it must not run before onCreateView has set
        // that field.
        mSwipeLayout.setOnRefreshListener(this::fetchData);
        return view;
    }

    @Override
    public void fetchData() {
        LobbyGameManager.getInstance().getGameList(mContext, GAME_CODE, items -> {
            // The callback may arrive after the view is gone, and then it returns without touching
            // any view.
            if (getView() == null) {
                return;
            }
            mSwipeLayout.setRefreshing(false);
            // A null list becomes an empty one, so the grid clears and the no-data text shows.
            mAdapter.setDatas(items == null ? new ArrayList<>() : items);
            mTvNoData.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        });
        // 请求失败时 getGameList 不回调，这里先收起下拉刷新
        mSwipeLayout.postDelayed(() -> {
            // Runs 1500 ms after every fetch, whether or not a result has come back.
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
        }, 1500);
    }
}
