/*
 * Binds esports bet orders to list rows and puts a total line for the whole query above the first
 * row. The totals come from the otherData map. The settled or unsettled label comes from one
 * status given to the constructor for the whole list. money converts the map's loosely typed
 * values to text.
 */
package com.tencent.game.user.bet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.UserWzryBetEntity;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 王者荣耀电竞注单。otherData 里的 totalBetMoney / totalWinMoney 是查询范围内的合计，显示在第一行上方。
 */
public class UserBetWzryAdapter extends BaseAdapter {

    public List<UserWzryBetEntity> mData;
    /**
     * Extra fields of the response; only totalBetMoney and totalWinMoney are read.
     */
    private final Map<String, Object> mOtherData;
    /**
     * 0 未结算 1 已结算
     */
    private final Integer mStatus;

    /**
     * The status passed here applies to every row; the items' own fields are not consulted for it.
     */
    public UserBetWzryAdapter(List<UserWzryBetEntity> data, Map<String, Object> otherData, Integer status) {
        mData = data;
        mOtherData = otherData;
        mStatus = status;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public UserWzryBetEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_bet_wzry, parent, false);
        }
        UserWzryBetEntity item = getItem(position);
        TextView tvSummary = convertView.findViewById(R.id.tv_summary);
        // The summary appears only on position 0 and only when totalBetMoney is present.
        // totalWinMoney may still be missing, and then it prints as 0.
        if (position == 0 && mOtherData != null && mOtherData.get("totalBetMoney") != null) {
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.setText(StringUtil.makeHtml("投注合计 <font color='#e71010'>" + money(mOtherData.get("totalBetMoney"))
                    + "</font>  派彩合计 <font color='#e71010'>" + money(mOtherData.get("totalWinMoney")) + "</font>"));
        } else {
            // Needed because a recycled view that once held row 0 would otherwise keep its summary
            // visible.
            tvSummary.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.detail_order_num)).setText("注单编号 " + item.getOrderNo());
        ((TextView) convertView.findViewById(R.id.detail_match)).setText(item.getMatchName());
        ((TextView) convertView.findViewById(R.id.detail_play)).setText("玩法 " + item.getPlayName());
        ((TextView) convertView.findViewById(R.id.detail_content)).setText("投注内容 " + item.getBetContent() + " @" + item.getOdds());
        ((TextView) convertView.findViewById(R.id.detail_bet_money)).setText("投注金额 " + MathUtil.formatDecimal(item.getBetMoney(), 2));
        ((TextView) convertView.findViewById(R.id.detail_bet_time)).setText(item.getBetTime());
        TextView tvStatus = convertView.findViewById(R.id.detail_status);
        TextView tvWin = convertView.findViewById(R.id.detail_win_money);
        // Only a status of exactly 1 counts as settled; null or 0 show 未结算 and hide the payout.
        boolean settled = mStatus != null && mStatus == 1;
        tvStatus.setText(settled ? "已结算" : "未结算");
        tvWin.setVisibility(settled ? View.VISIBLE : View.GONE);
        // The payout text is filled even while hidden, so only visibility changes between the two
        // states.
        tvWin.setText(StringUtil.makeHtml("派彩 <font color='#e71010'>" + MathUtil.formatDecimal(item.getWinMoney(), 2) + "</font>"));
        return convertView;
    }

    /**
     * Number values are formatted, null becomes "0", and anything else is printed through
     * toString. Example: a Double 1234.5 goes through formatDecimal, while the string "1234.5" is
     * returned unchanged.
     */
    private static String money(Object value) {
        if (value instanceof Number) {
            return MathUtil.formatDecimal(((Number) value).doubleValue(), 2);
        }
        return value == null ? "0" : value.toString();
    }
}
