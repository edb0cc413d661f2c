/*
 * Creates the rows of the football parlay list. Each call inflates the shared match layout without
 * attaching it, shows the bean's datetime as the time text, and keeps the handicap, over/under and
 * win-draw-win groups inline, so any other open group goes behind the more-bets entry.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.FtP3;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 足球综合过关（ft_ft_p3 / ft_fu_p3）：开赛时间，行内为过关的全场让球、大小、独赢（ior_P*），上半场在 "更多玩法"。
 */
public class SportP3Adapter extends BaseSportAdapter<FtP3> {
    /**
     * Passed unchanged to every holder, where it chooses the prefix of the detail dialog's title.
     */
    private final String mSportType;

    public SportP3Adapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SportMatchViewHolder<FtP3>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.R, SportBetTypeEnum.OU, SportBetTypeEnum.M), t -> t.datetime);
    }
}
