/*
 * Renders lottery games as grid cells with an icon, a name and an optional current issue number,
 * and opens the game's betting screen on tap. The tap first reads the system config and picks the
 * credit or official play mode from it. The adapter only reads the list it was given.
 */
package com.tencent.game.user.gamecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.service.Router;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ViewUtil;

import java.util.List;

/**
 * 彩票宫格（游戏大厅、游戏中心、购彩大厅）：图标、彩种名，有当前期时显示期号；点击进入该彩种投注，
 * 系统配置 playTypeConfig 为 "1" 时进信用玩法，否则进官方玩法。
 */
public class GameCenterLotteryAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GameQueue> mData;

    public GameCenterLotteryAdapter(Context context, List<GameQueue> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GameQueue getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_game_center_lottery, parent, false);
        }
        GameQueue queue = getItem(position);
        ImageView icon = ViewUtil.getAdapterView(convertView, R.id.iv_game_icon);
        TextView name = ViewUtil.getAdapterView(convertView, R.id.tv_game_name);
        TextView issue = ViewUtil.getAdapterView(convertView, R.id.tv_game_issue);
        // A queue without a game yields a blank cell. The click listener is removed because a
        // recycled view may still hold one for another game.
        if (queue.game == null) {
            name.setText("");
            issue.setText("");
            convertView.setOnClickListener(null);
            return convertView;
        }
        name.setText(queue.game.name);
        ViewUtil.setImageResource(mContext, icon, queue.game.id);
        // The issue label shows only for a non-empty turn number, so turn T becomes 第T期; otherwise
        // the label is hidden.
        if (queue.openInfo != null && !TextUtils.isEmpty(queue.openInfo.getTurnNum())) {
            issue.setVisibility(View.VISIBLE);
            issue.setText("第" + queue.openInfo.getTurnNum() + "期");
        } else {
            issue.setVisibility(View.GONE);
        }
        // Read once into a final local, so the lambda captures the id itself rather than the queue
        // object.
        final int gameId = queue.game.id;
        convertView.setOnClickListener(v -> ConstantManager.getInstance().getSystemConfig(v.getContext(), systemConfig -> {
            // Only the exact string "1" selects credit play; any other value, including null,
            // opens official play.
            boolean isOfficial = !"1".equals(systemConfig.playTypeConfig);
            Router.startCPGameActivity(v.getContext(), gameId, isOfficial, null);
        }));
        return convertView;
    }
}
