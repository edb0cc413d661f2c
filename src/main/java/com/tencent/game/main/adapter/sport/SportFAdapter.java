/*
 * Creates football half-time/full-time rows with the shared match holder. It passes the sport
 * type, the single F bet type that covers the nine combined results, and the match datetime as the
 * time text.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.FtF;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 足球半场/全场（ft_ft_f / ft_fu_f）：开赛时间，九种半场/全场结果。
 */
public class SportFAdapter extends BaseSportAdapter<FtF> {
    private final String mSportType;

    public SportFAdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // Only F is enabled, so rows show no handicap, over/under or win options.
        return new SportMatchViewHolder<FtF>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.F), t -> t.datetime);
    }
}
