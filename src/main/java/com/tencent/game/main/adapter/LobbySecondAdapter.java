/*
 * Shows a second row of tabs from the caller's navigation list and marks one as checked. The mark
 * is the title view's selected state, so the checked look comes from the view's selected-state
 * styling rather than from code here. setChecked refreshes only the old and new rows.
 */
package com.tencent.game.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.GameCenterNavEntity;

import java.util.List;

/**
 * 第二行标签（彩种分类或平台）。直接使用调用方的列表，点击由 ItemClickSupport 处理，选中项用 setChecked 标出。
 */
public class LobbySecondAdapter extends RecyclerView.Adapter<LobbySecondAdapter.TitleHolder> {
    private final Context mContext;
    private final List<GameCenterNavEntity> mData;
    /**
     * Index of the checked tab, first one initially.
     */
    private int mChecked = 0;

    public LobbySecondAdapter(Context context, List<GameCenterNavEntity> data) {
        mContext = context;
        mData = data;
    }

    public void setChecked(int position) {
        int old = mChecked;
        mChecked = position;
        // Rebinding the old row clears its selected state, and rebinding the new row sets it.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lobby_second_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        holder.title.setText(mData.get(position).getName());
        // Selected state is set on every bind, so a recycled view never keeps the selection of the
        // row it showed before.
        holder.title.setSelected(position == mChecked);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
