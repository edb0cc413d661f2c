/*
 * Draws each K3 cell as dice, one for every digit 1 to 6 in its name, three per row. The cell is
 * first bound as text so that its odds and selection are set, and then its name is hidden in
 * favour of the dice.
 */
package com.tencent.game.cp.credit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;

/**
 * 快三骰子玩法（三军、围骰、长牌、短牌）：号码里的每一位画成一个骰子，每行 3 个。
 */
public class CreditK3BallPlayCateViewHolder extends CreditPlayCateViewHolder {

    /**
     * Indexed by point minus 1.
     */
    private static final int[] DICE = {R.drawable.k3_1, R.drawable.k3_2, R.drawable.k3_3,
            R.drawable.k3_4, R.drawable.k3_5, R.drawable.k3_6};

    public CreditK3BallPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 3);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        // The text binding supplies the odds and the selected state; only the name view is swapped
        // out.
        holder.bindText(cell, true);
        holder.nameTv.setVisibility(View.GONE);
        holder.diceLay.setVisibility(View.VISIBLE);
        // Recycled holders can still carry the dice of an earlier cell.
        holder.diceLay.removeAllViews();
        Context context = holder.itemView.getContext();
        int size = dp(context, 24);
        // For example, "112" draws two ones and a two. Any character that is not a digit from 1 to
        // 6 is skipped.
        for (char c : cell.name.toCharArray()) {
            int point = c - '0';
            if (point < 1 || point > 6) {
                continue;
            }
            ImageView dice = new ImageView(context);
            dice.setImageResource(DICE[point - 1]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Margins are in raw pixels, while the size goes through dp.
            params.setMargins(2, 2, 2, 2);
            holder.diceLay.addView(dice, params);
        }
    }
}
