/*
 * Lists the accounts that can receive a transfer. It keeps its own copy of the list so the caller
 * can swap the contents through setDatas. Each row shows the account name, with a maintenance
 * suffix where it applies.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 转入账户选择列表。转出账户改变时列表随之换成对应的可选账户。
 */
public class TransferInAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Owned by the adapter; it never points at the caller's list.
     */
    private final List<AllLiveGamesEntity> mData = new ArrayList<>();

    public TransferInAdapter(Context context, List<AllLiveGamesEntity> data) {
        mContext = context;
        // Going through setDatas applies the same null handling and copying to the first list as
        // to later ones.
        setDatas(data);
    }

    public void setDatas(List<AllLiveGamesEntity> data) {
        // 调用方可能传入正在持有的同一个列表，先复制再替换
        List<AllLiveGamesEntity> copy = data == null ? new ArrayList<>() : new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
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
        // Adds the maintenance suffix when getIsFix() is 0, except for code "self", which the
        // contract uses for the main account and which is never marked.
        tvName.setText(item.getIsFix() == 0 && !"self".equals(item.getCode()) ? item.getName() + "(维护中)" : item.getName());
        return convertView;
    }
}
