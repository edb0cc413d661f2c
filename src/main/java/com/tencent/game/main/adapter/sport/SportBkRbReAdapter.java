/*
 * Creates in-play basketball rows with the shared match holder. It passes the sport type, the
 * handicap and over/under bet types, and a time function that shows how far the game has
 * progressed instead of a start time.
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
 * 篮球滚球（bk_rb_re）：当前节数和剩余时间、比分，让球和大小。
 */
public class SportBkRbReAdapter extends BaseSportAdapter<BkRbRe> {
    private final String mSportType;

    public SportBkRbReAdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // The time text is getRemainTime's result for the current period se_now and t_count, so it
        // changes as the item's values change.
        return new SportMatchViewHolder<BkRbRe>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.R, SportBetTypeEnum.OU), t -> getRemainTime(t.se_now, t.t_count));
    }
}
