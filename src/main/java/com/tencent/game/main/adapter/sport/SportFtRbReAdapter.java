/*
 * Creates in-play football rows with the shared match holder. It passes the sport type, the
 * handicap, over/under and win bet types, and the item's retimeset as the time text.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.FtRbRe;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 足球滚球（ft_rb_re）：比赛进程和比分，行内为全场让球、大小、独赢，上半场玩法在 "更多玩法"。
 */
public class SportFtRbReAdapter extends BaseSportAdapter<FtRbRe> {
    private final String mSportType;

    public SportFtRbReAdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // A null retimeset becomes an empty string, so the time field is blank instead of showing
        // "null".
        return new SportMatchViewHolder<FtRbRe>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.R, SportBetTypeEnum.OU, SportBetTypeEnum.M), t -> t.retimeset == null ? "" : t.retimeset);
    }
}
