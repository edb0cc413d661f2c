/*
 * Colours the numbers of Mark Six plays by their red, blue or green wave, five per row. When
 * setLHCData has supplied the zodiac tables, each ball also shows its zodiac. bindLhcBall is
 * static so that the tabbed holder can reuse it without zodiacs.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.ConstantManager;

import java.util.Locale;

/**
 * 六合彩球号：按红、蓝、绿波着色，球下显示生肖和赔率，每行 5 个。
 */
public class CreditLhcBallPlayCateViewHolder extends CreditPlayCateViewHolder {

    /**
     * For each zodiac, the numbers that belong to it, in the same order as SXS.
     */
    private String[][] SXS_N;
    private String[] SXS;

    public CreditLhcBallPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 5);
    }

    /**
     * 生肖对应的球号和生肖名称（同顺序），用来在球下显示生肖
     */
    public void setLHCData(String[][] SXS_N, String[] SXS) {
        // Compares references, so passing the same arrays again does not rebind.
        boolean changed = this.SXS_N != SXS_N || this.SXS != SXS;
        this.SXS_N = SXS_N;
        this.SXS = SXS;
        if (changed) {
            refresh();
        }
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        bindLhcBall(holder, cell, getZodiac(cell.name));
    }

    private String getZodiac(String ball) {
        if (SXS_N == null || SXS == null) {
            return null;
        }
        // The cell name must be numeric, or parseInt throws. "07" and "7" both match 7.
        int num = Integer.parseInt(ball);
        // The first zodiac whose list holds the number wins; the result is null when none does.
        for (int i = 0; i < SXS_N.length && i < SXS.length; i++) {
            for (String n : SXS_N[i]) {
                if (Integer.parseInt(n) == num) {
                    return SXS[i];
                }
            }
        }
        return null;
    }

    /**
     * A ball in its wave colour, with the zodiac under it when known.
     */
    static void bindLhcBall(CellHolder holder, ShowPlay cell, String zodiac) {
        ConstantManager constantManager = ConstantManager.getInstance();
        // Padded to two digits, so "7" becomes "07", before it is looked up in the colour lists.
        String ball = String.format(Locale.CHINA, "%02d", Integer.parseInt(cell.name));
        int background;
        if (ArrayUtil.isContain(constantManager.lhcRedBall, ball)) {
            background = R.drawable.cp_game_circle_red_shape;
        } else if (ArrayUtil.isContain(constantManager.lhcBlueBall, ball)) {
            background = R.drawable.cp_game_circle_blue_shape;
        } else {
            background = R.drawable.cp_game_circle_green_shape;
        }
        holder.bindBall(cell, background, true);
        // Without a zodiac, subTv is left as bindBall set it.
        if (zodiac != null) {
            holder.subTv.setVisibility(View.VISIBLE);
            holder.subTv.setText(zodiac);
        }
    }
}
