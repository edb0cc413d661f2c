/*
 * Creates football first-half correct-score rows with the shared match holder. It passes the sport
 * type, the single HPD bet type and the match datetime as the time text.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.FtHpd;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 足球上半场波胆（ft_ft_hpd / ft_fu_hpd）：开赛时间和上半场全部比分的赔率。
 */
public class SportHPdAdapter extends BaseSportAdapter<FtHpd> {
    private final String mSportType;

    public SportHPdAdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // HPD is the only enabled type, so each row offers just the first-half score odds.
        return new SportMatchViewHolder<FtHpd>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.HPD), t -> t.datetime);
    }
}
