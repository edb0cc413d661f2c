/*
 * Contract for the open history screen. The presenter fetches from a url and pushes trend data, a
 * draw list or a latest-draw line back through these view methods.
 */
package com.tencent.game.cp.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.TrendEntity;
import com.tencent.game.entity.trophy.TrophyEntity;

import java.util.List;
import java.util.Map;

/**
 * 开奖记录
 */
public interface OpenHistoryContract {

    interface View extends BaseView<Presenter> {
        /**
         * Number trend of the last draws; null when the reply could not be read.
         */
        void setResultDasta(TrophyEntity entity);

        /**
         * OpenHistoryPresenterImpl calls this only with a non-empty list.
         */
        void setLotteryList(List<TrendEntity> list);

        /**
         * Open time line per game code.
         */
        void setOpenTimeHead(Map<String, String> timeHead);

        Context getContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * Both methods take the full request url. It must contain /anls-api/data/<code>/ for a
         * time line to be built.
         */
        void numTrend(String url);

        void getLotteryList(String url);
    }
}
