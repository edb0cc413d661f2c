/*
 * Declares the view and presenter pair for the YuEBao page. The presenter loads account info and
 * interest data, and pushes the results back through the view's setters.
 */
package com.tencent.game.user.yuebao.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.entity.YuEBaoInfoEntity;
import com.tencent.game.view.linechart.Line;

/**
 * 余额宝：余额、收益走势、累计收益
 */
public interface YuEBaoContract {

    interface View extends BaseView<Presenter> {
        void setYuEBaoInfo(YuEBaoInfoEntity yuEBaoInfoEntity);

        /**
         * 近期每日收益走势
         *
         * @param maxValue 纵轴最大值
         */
        void setLines(Line line, double maxValue);

        /**
         * 最近一天的收益
         */
        void setLastInterestMoney(double money);

        /**
         * The presenter passes this context to every request it builds.
         */
        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * showLoading is forwarded only to the info request; the chart request that follows it
         * never shows loading.
         */
        void getYuEBaoInfo(boolean showLoading);

        /**
         * 把收益明细填进累计收益弹窗
         */
        void getInterestHistory(HFDialog hfDialog);
    }
}
