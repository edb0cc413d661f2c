/*
 * View and presenter interfaces for paged third-party platform bets, plus a lookup of the
 * platform's game types that is used to label rows.
 */
package com.tencent.game.user.bet.contract;

import android.content.Context;
import android.widget.TextView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserBetRealEntity;
import com.tencent.game.main.bean.VideoGameBean;

/**
 * 真人 / 电子等第三方平台注单
 */
public interface UserRealManBetContract {

    interface View extends BaseView<Presenter> {
        void showTimePicker(TextView textView, String dataType);

        void notifyDataChanged(PageData<UserBetRealEntity> data);

        void refresh();

        /**
         * 平台的游戏类型（gameType → 中文名）
         */
        void setGameTypeQst(VideoGameBean data);

        Context getViewContext();

        Integer getGameFilter();
    }

    /**
     * UserRealBetPresenterImpl passes startTime and endTime through unchanged, unlike the lottery
     * and esports presenters.
     */
    interface Presenter extends BasePresenter {
        /**
         * @param code     平台代码
         * @param gameType 游戏类型，空为全部
         */
        void getData(int page, int pageSize, String startTime, String endTime, String code, String gameType);

        /**
         * The implementation always requests type 1 and hands the result to setGameTypeQst.
         */
        void getGameTypeQst(int page, int rows, String code);
    }
}
