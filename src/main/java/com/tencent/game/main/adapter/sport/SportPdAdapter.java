/*
 * Creates the rows of the correct-score list. Each call inflates the shared match layout
 * unattached and passes on the sport type, the bean's datetime as the time text, and PD as the
 * only inline group.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.FtPD;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 足球全场波胆（ft_ft_pd / ft_fu_pd）：开赛时间和全部比分的赔率。
 */
public class SportPdAdapter extends BaseSportAdapter<FtPD> {
    private final String mSportType;

    public SportPdAdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // Any other open group on the bean turns on the more-bets entry of the row.
        return new SportMatchViewHolder<FtPD>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.PD), t -> t.datetime);
    }
}
