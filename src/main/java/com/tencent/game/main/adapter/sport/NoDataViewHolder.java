/*
 * Holds the single text line shown when a sport list is empty, and lets the adapter change its
 * message.
 */
package com.tencent.game.main.adapter.sport;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;

/**
 * 列表为空时的一行（view_sport_no_data），文字可替换，如 "暂无赛果信息"。
 */
public class NoDataViewHolder extends RecyclerView.ViewHolder {
    private TextView mTextView;

    public NoDataViewHolder(View itemView) {
        super(itemView);
        mTextView = itemView.findViewById(R.id.sport_no_data_text);
    }

    /**
     * Sets the message on the cached text view; a reused holder keeps whatever text was set last.
     */
    public void setText(String text) {
        mTextView.setText(text);
    }
}
