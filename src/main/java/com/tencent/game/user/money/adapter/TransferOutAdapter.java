/*
 * Lists the accounts a transfer can come from, using the same row layout and labelling rule as
 * TransferInAdapter. Unlike that adapter, it keeps the caller's list by reference instead of a
 * copy.
 */
package com.tencent.game.user.money.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.AllLiveGamesEntity;

import java.util.List;

/**
 * 转出账户选择列表（第一项是主账户）
 */
public class TransferOutAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AllLiveGamesEntity> mData;

    public TransferOutAdapter(Context context, List<AllLiveGamesEntity> data) {
        mContext = context;
        // Changes the caller makes to this list show only after notifyDataSetChanged.
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AllLiveGamesEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_type, parent, false);
        }
        AllLiveGamesEntity item = getItem(position);
        TextView tvName = convertView.findViewById(R.id.tv_transfer_name);
        // The maintenance suffix applies to any getIsFix() of 0 except code "self", so the main
        // account is never marked.
        tvName.setText(item.getIsFix() == 0 && !"self".equals(item.getCode()) ? item.getName() + "(维护中)" : item.getName());
        return convertView;
    }
}
