/*
 * Shows selectable payer accounts in a grid and highlights those whose isCheck() is true.
 * Selection lives on the items themselves. The adapter only reads the flag, so the caller must set
 * it and call notifyDataSetChanged.
 */
package com.tencent.game.user.money.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.RechargeAccount;

import java.util.List;

/**
 * 好友代付账号（单选），选中的账号高亮。
 */
public class RechargeGVAccountAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<RechargeAccount> mData;

    public RechargeGVAccountAdapter(Context context, List<RechargeAccount> data) {
        mContext = context;
        // Held by reference; the caller owns the list and the selection flags on its items.
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RechargeAccount getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_gv_account, parent, false);
        }
        RechargeAccount item = getItem(position);
        TextView tvAccount = convertView.findViewById(R.id.tv_account);
        tvAccount.setText(item.getAccount());
        // The selected state, background and text colour are all set on every call, because a
        // recycled view keeps its last row's look.
        tvAccount.setSelected(item.isCheck());
        // One background and text colour pair marks a checked account and another marks an
        // unchecked one.
        tvAccount.setBackgroundColor(item.isCheck() ? 0xFFD32F2F : 0xFFF2F2F2);
        tvAccount.setTextColor(item.isCheck() ? 0xFFFFFFFF : 0xFF333333);
        return convertView;
    }
}
