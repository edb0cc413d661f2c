/*
 * Bottom sheet that shows a chat room's lottery games in a grid and opens a game when it is
 * tapped. setGameList may be called before or after the view exists: the id list is stored, and
 * loadGames, run from onCreateView and from later setGameList calls, fetches the game list and
 * filters it into mGames, which backs the grid adapter. A tap reads the system config to choose
 * the play mode, opens the game and closes the sheet.
 */
package com.tencent.game.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.game.R;
import com.tencent.game.entity.Game;
import com.tencent.game.service.Router;
import com.tencent.game.util.ConstantManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室底部「购彩」面板：列出房间关联的彩种（没有关联时列出全部开放的彩种），点击进入投注。
 */
public class BottomChatLotteryFragment extends BottomSheetDialogFragment {

    /**
     * A null or empty list means there is no room restriction.
     */
    private List<Integer> mGameIds;
    private final List<Game> mGames = new ArrayList<>();
    private GameAdapter mAdapter;
    private TextView tvEmpty;

    public static BottomChatLotteryFragment newInstance() {
        return new BottomChatLotteryFragment();
    }

    /**
     * @param gameIds 房间关联的彩种 id
     */
    public void setGameList(List<Integer> gameIds) {
        // The ids are copied so that later changes to the caller's list do not affect the filter.
        // Before the view exists, only the ids are stored, and onCreateView does the loading.
        mGameIds = gameIds == null ? null : new ArrayList<>(gameIds);
        if (mAdapter != null) {
            loadGames();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_chat_lottery, container, false);
        GridView gridView = view.findViewById(R.id.gridView);
        tvEmpty = view.findViewById(R.id.tv_empty);
        mAdapter = new GameAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            // position indexes mGames, which the adapter also reads, so the tapped game is the one
            // shown in that cell.
            Game game = mGames.get(position);
            ConstantManager.getInstance().getSystemConfig(v.getContext(), systemConfig -> {
                // playTypeConfig 为 "1" 时进信用玩法，否则进官方玩法
                boolean isOfficial = systemConfig == null || !"1".equals(systemConfig.playTypeConfig);
                Router.startCPGameActivity(v.getContext(), game.id, isOfficial, null);
                // Allowing state loss avoids an exception if the callback arrives after the host
                // has saved its state.
                dismissAllowingStateLoss();
            });
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
        loadGames();
        return view;
    }

    private void loadGames() {
        // Without a context the fragment is not attached, so nothing is loaded.
        if (getContext() == null) {
            return;
        }
        ConstantManager.getInstance().getGameList(getContext(), games -> {
            // The list is rebuilt from scratch on each load, so repeated calls do not duplicate
            // games.
            mGames.clear();
            if (games != null) {
                for (Game game : games) {
                    // Games without an id are skipped because they cannot be matched or opened.
                    if (game == null || game.id == null) {
                        continue;
                    }
                    // For example, ids [3, 7] keep only open games 3 and 7, while an empty or null
                    // list keeps every open game.
                    boolean inRoom = mGameIds == null || mGameIds.isEmpty() || mGameIds.contains(game.id);
                    // open 为 0 表示开放
                    if (inRoom && game.open == 0) {
                        mGames.add(game);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            tvEmpty.setVisibility(mGames.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private class GameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGames.size();
        }

        @Override
        public Game getItem(int position) {
            return mGames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id because the grid has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and only the name text is rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_lottery_game, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_game_name)).setText(getItem(position).name);
            return convertView;
        }
    }
}
