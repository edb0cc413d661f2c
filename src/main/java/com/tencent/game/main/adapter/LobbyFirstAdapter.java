/*
 * Draws one row of category tabs from the caller's list, coloring the checked tab's title and
 * showing its indicator bar. The only state is mChecked. setChecked moves it and refreshes just
 * the previously checked row and the new one, so a selection change redraws two rows instead of
 * the whole strip.
 */
package com.tencent.game.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.bean.GameLobbyBean;

import java.util.List;

/**
 * 游戏大厅第一行分类标签（体育、真人、捕鱼、棋牌、电子、彩票）。直接使用调用方的列表，
 * 调用方改完列表后 notifyDataSetChanged；点击由 ItemClickSupport 处理，选中项用 setChecked 标出。
 */
public class LobbyFirstAdapter extends RecyclerView.Adapter<LobbyFirstAdapter.TitleHolder> {
    private final Context mContext;
    private final List<GameLobbyBean> mData;
    /**
     * Position of the highlighted tab; starts at the first one.
     */
    private int mChecked = 0;

    public LobbyFirstAdapter(Context context, List<GameLobbyBean> data) {
        mContext = context;
        mData = data;
    }

    public void setChecked(int position) {
        int old = mChecked;
        mChecked = position;
        // Refreshing the old position is what removes its highlight. If old and new are equal, the
        // same row is simply rebound twice. Callers pass a position within the list.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lobby_first_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        GameLobbyBean bean = mData.get(position);
        holder.title.setText(bean.getName());
        boolean checked = position == mChecked;
        holder.title.setTextColor(ContextCompat.getColor(mContext, checked ? R.color.light_red : R.color.text_color_02));
        holder.indicator.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read it.
        return mData == null ? 0 : mData.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View indicator;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            indicator = itemView.findViewById(R.id.v_indicator);
        }
    }
}
