/*
 * View and presenter interfaces for the third-party game report summed per platform.
 */
package com.tencent.game.user.bet.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.UserBetType;

import java.util.List;

/**
 * 第三方游戏按平台汇总的投注报表
 */
public interface UserBetTypeContract {

    interface View extends BaseView<Presenter> {
        /**
         * UserBetTypeImpl passes an empty list rather than null when the response is null.
         */
        void setGameReportList(List<UserBetType> userBetTypes);

        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * @param gameCodes 以逗号分隔的平台代码
         */
        void getGameReportList(String gameCodes, String startTime, String endTime);
    }
}
