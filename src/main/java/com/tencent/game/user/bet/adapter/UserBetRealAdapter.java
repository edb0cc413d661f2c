/*
 * Binds live-dealer and slot bet records to list rows: bill number, game type, bet time, bet
 * amount, valid bet and net result. The game type is looked up in the map handed to the
 * constructor and falls back to the raw code. mData is read on every bind, so whoever swaps or
 * edits it has to call notifyDataSetChanged.
 */
package com.tencent.game.user.bet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.UserBetRealEntity;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 真人 / 电子平台注单。游戏类型用平台的类型表换成中文名。
 */
public class UserBetRealAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Public and replaceable; a null list shows zero rows.
     */
    public List<UserBetRealEntity> mData;
    /**
     * gameType → 中文名
     */
    private final Map<String, String> mGameTypeNames;

    public UserBetRealAdapter(Context context, List<UserBetRealEntity> data, Map<String, String> gameTypeNames) {
        mContext = context;
        mData = data;
        mGameTypeNames = gameTypeNames;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public UserBetRealEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given. Every text field is set below, so
        // reused rows carry no stale text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_bet_real, parent, false);
        }
        UserBetRealEntity item = getItem(position);
        ((TextView) convertView.findViewById(R.id.detail_order_num)).setText("注单编号 " + item.getBillNo());
        // A null map, a missing key or an empty name all fall back to the raw gameType on the next
        // line.
        String typeName = mGameTypeNames == null ? null : mGameTypeNames.get(item.getGameType());
        ((TextView) convertView.findViewById(R.id.detail_game_type)).setText("游戏 " + (TextUtils.isEmpty(typeName) ? item.getGameType() : typeName));
        ((TextView) convertView.findViewById(R.id.detail_bet_time)).setText(item.getBetTime());
        ((TextView) convertView.findViewById(R.id.detail_bet_money)).setText("投注金额 " + MathUtil.formatDecimal(item.getBetAmount(), 2));
        ((TextView) convertView.findViewById(R.id.detail_valid_money)).setText("有效投注 " + MathUtil.formatDecimal(item.getValidBetAmount(), 2));
        // The sign of the net amount picks the colour, and zero is treated the same as a win.
        double net = item.getNetAmount();
        ((TextView) convertView.findViewById(R.id.detail_win_money)).setText(StringUtil.makeHtml("输赢 <font color='"
                + (net >= 0 ? "#e71010" : "#2e9b2e") + "'>" + MathUtil.formatDecimal(net, 2) + "</font>"));
        return convertView;
    }
}
