/*
 * Lists third-party game report rows, one per platform, with the platform name, bet amount and
 * coloured win amount. gameName resolves the display name from the row itself first, then from the
 * platform list passed in, and finally falls back to the code.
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
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.UserBetType;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.util.List;

/**
 * 第三方游戏报表：每行一个平台，显示投注金额和输赢。
 */
public class UserBetTypeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<UserBetType> mData;
    /**
     * 平台列表，用来把平台代码换成名称
     */
    private final List<AllLiveGamesEntity> mGameList;

    public UserBetTypeAdapter(Context context, List<UserBetType> data, List<AllLiveGamesEntity> gameList) {
        mContext = context;
        mData = data;
        mGameList = gameList;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_bet_type_item, parent, false);
        }
        UserBetType item = mData.get(position);
        TextView tvName = convertView.findViewById(R.id.gameName);
        TextView tvBet = convertView.findViewById(R.id.betAmount);
        TextView tvWin = convertView.findViewById(R.id.winAmount);
        tvName.setText(gameName(item));
        tvBet.setText(MathUtil.formatDecimal(item.getBetAmount(), 2));
        // Zero takes the win colour, because the test is greater than or equal to zero.
        double win = item.getWinAmount();
        // 赢为红色，输为绿色
        tvWin.setText(StringUtil.makeHtml("<font color='" + (win >= 0 ? "#e71010" : "#2e9b2e") + "'>"
                + MathUtil.formatDecimal(win, 2) + "</font>"));
        return convertView;
    }

    /**
     * Lookup order: the item's own non-empty name, then the first platform whose code equals the
     * item's code, then the code itself. Example: an item with an empty name and code C, where the
     * list has an entry for C named N, shows N. If no entry matches, it shows C.
     */
    private String gameName(UserBetType item) {
        if (!TextUtils.isEmpty(item.getGameName())) {
            return item.getGameName();
        }
        if (mGameList != null) {
            for (AllLiveGamesEntity game : mGameList) {
                // TextUtils.equals treats two nulls as equal, so an item without a code matches
                // the first platform that also has none.
                if (TextUtils.equals(game.getCode(), item.getGameCode())) {
                    return game.getName();
                }
            }
        }
        return item.getGameCode();
    }
}
