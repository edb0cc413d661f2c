/*
 * Creates the rows of the football single-match list. Each call inflates the shared match layout
 * unattached and passes on the sport type, the bean's datetime as the time text, and the handicap,
 * over/under and win-draw-win groups as the inline set.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.FtR;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 足球单式（ft_ft_r / ft_fu_r）：开赛时间，行内为全场让球、大小、独赢，上半场玩法在 "更多玩法"。
 */
public class SportRAdapter extends BaseSportAdapter<FtR> {
    private final String mSportType;

    public SportRAdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // Uses the same inline set as the parlay rows; only the bean type differs.
        return new SportMatchViewHolder<FtR>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.R, SportBetTypeEnum.OU, SportBetTypeEnum.M), t -> t.datetime);
    }
}
