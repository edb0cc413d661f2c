/*
 * Creates the rows of the total-goals list. Each call inflates the shared match layout unattached
 * and passes on the sport type, the bean's datetime as the time text, and T as the only inline
 * group.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportMatchViewHolder;
import com.tencent.game.main.bean.sport.FtT;
import com.tencent.game.service.sport.SportBetTypeEnum;

import java.util.EnumSet;

/**
 * 足球总入球（ft_ft_t / ft_fu_t）：开赛时间，0~1、2~3、4~6、7或以上。
 */
public class SportTAdapter extends BaseSportAdapter<FtT> {
    private final String mSportType;

    public SportTAdapter(String sportType) {
        mSportType = sportType;
    }

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent) {
        // getColumns lays total-goals odds out four to a row.
        return new SportMatchViewHolder<FtT>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_match, parent, false),
                mSportType, EnumSet.of(SportBetTypeEnum.T), t -> t.datetime);
    }
}
