/*
 * Creates basketball parlay rows with the shared match holder. It passes the sport type given at
 * construction, the handicap and over/under bet types, and a function that uses the match datetime
 * as the row's time text.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.BtP3;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 篮球综合过关（bk_ft_p3 / bk_fu_p3）：开赛时间，过关的让球和大小（ior_P*）。
 */
public class SportBkP3Adapter extends BaseSportAdapter<BtP3> {
    private final String mSportType;

    public SportBkP3Adapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // The last argument maps an item to its time text. Here datetime is passed through
        // unchanged.
        return new SportMatchViewHolder<BtP3>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.R, SportBetTypeEnum.OU), t -> t.datetime);
    }
}
