/*
 * Shows growth-value history rows with the type name, the time, the signed change, and the total
 * after that change. Rows are recycled through convertView and refilled on every call. mData is
 * public and read directly by getCount and getItem, so replacing it only shows up after
 * notifyDataSetChanged.
 */
package com.tencent.game.user.growthvalue.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.GrowthListEntity;

import java.util.List;

/**
 * 成长值明细：时间、来源、变动值、变动后的成长值。
 */
public class GrowthValueListAdapter extends BaseAdapter {

    public List<GrowthListEntity.DataBean> mData;

    public GrowthValueListAdapter(List<GrowthListEntity.DataBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GrowthListEntity.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the parent's context, since this adapter holds no Context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_value, parent, false);
        }
        GrowthListEntity.DataBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_growth_type)).setText(item.getTypeName());
        ((TextView) convertView.findViewById(R.id.tv_growth_time)).setText(item.getCreateTime());
        int value = item.getGrowthValue();
        TextView tvValue = convertView.findViewById(R.id.tv_growth_value);
        // Non-negative values get an explicit plus sign: 5 gives "+5" and 0 gives "+0". Negative
        // values keep the minus from valueOf, so -3 gives "-3".
        tvValue.setText(value >= 0 ? "+" + value : String.valueOf(value));
        // Zero is treated as a gain and shares the gain colour. Only values below zero get the
        // second colour.
        tvValue.setTextColor(value >= 0 ? 0xFFE71010 : 0xFF2E9B2E);
        ((TextView) convertView.findViewById(R.id.tv_growth_total)).setText("成长值 " + item.getTotalGrowth());
        return convertView;
    }
}
