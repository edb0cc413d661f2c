/*
 * Creates pre-match basketball rows with the shared match holder. It uses the same item type as
 * the in-play list, but the time text is the start datetime rather than the remaining time, with
 * handicap and over/under bet types.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.BkRbRe;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 篮球单式（bk_ft_all / bk_fu_all）：开赛时间，让球和大小。
 */
public class SportBkRdapter extends BaseSportAdapter<BkRbRe> {
    private final String mSportType;

    public SportBkRdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // Same bet types as the in-play adapter; only the time function differs.
        return new SportMatchViewHolder<BkRbRe>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.R, SportBetTypeEnum.OU), t -> t.datetime);
    }
}
