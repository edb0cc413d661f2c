/*
 * Sport betting contract. The Presenter loads match pages, the type, league and date filters,
 * results and notices, keeps the parlay slip and receives fresh odds; the View shows the lists,
 * the single-bet bar, the parlay slip and the bet result. The View also lends the Presenter its
 * search box, current list and head view, so the Presenter works on those widgets directly.
 */
package com.tencent.game.main.contract;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.main.bean.sport.BetParam;
import com.tencent.game.main.bean.sport.BetSaveRespInfo;
import com.tencent.game.main.bean.sport.SportBetBean;
import com.tencent.game.main.bean.sport.SportMatchBean;
import com.tencent.game.main.impl.SportPresenterImpl;
import com.tencent.game.util.stream.Stream;

import java.util.List;

/**
 * 皇冠体育（SportActivity / SportPresenterImpl）
 */
public interface SportContract {

    interface View extends BaseView<Presenter> {
        void dismissBetP3Layout();

        /** 球队搜索框 */
        EditText getTeamEdit();

        /** 当前标签页的赛事列表 */
        RecyclerView getCurrentRecyclerView();

        Context getViewContext();

        android.view.View getTvNodata();

        /** 综合过关已选的注单栏 */
        void showSportBetP3Layout(SportPresenterImpl.BetBean betBean);

        /** 单式下注栏 */
        void showBetView(SportPresenterImpl.BetBean betBean);

        void dismissRefresh();

        /** 体育公告 */
        void setSportsMsg(String msg);

        /** 含类型、日期、联赛筛选和赛果日期的头部 */
        android.view.View getHeadView();

        void showTimePickDialog();

        void removeBetViewAddResultView(BetSaveRespInfo info);

        android.view.View getStartSearch();

        void showLeagueSelection(List<SportPresenterImpl.SelectLeagueParam> leagues);

        void showTypeSelection();

        void showDateSelection();

        void finish();
    }

    interface Presenter extends BasePresenter {
        /**
         * clearBet decides whether the current picks survive the reload, the same choice that
         * separates refresh from refreshWithoutClearBet.
         */
        void getData(String type, int page, String legName, String selection, boolean clearBet);

        void getP3Data(SportPresenterImpl.BetBean param);

        void refresh();

        void refreshWithoutClearBet();

        void getSportsMsg();

        void clearP3Data();

        void clearCheckedP3Data();

        void notifyAdapter(SportPresenterImpl.BetBean param);

        void cancelBet(Long gid);

        void selectType(String type);

        void selectLeague(String type);

        void selectDate(String date);

        /** 赛果：footBall / basketball */
        void loadResult(String type);

        void initSportType(String type);

        /**
         * Hands each SportMatchBean it receives to listener; stopReceiveBetterOdds is its
         * counterpart, so every start should be paired with a stop.
         */
        void startReceiveBetterOdds(Context context, List<SportBetBean> list, Stream.Consumer<SportMatchBean> listener);

        void stopReceiveBetterOdds();

        void countSportBetMoney(TextView textView, String betInput, SportPresenterImpl.BetBean listBean);

        /**
         * Places a bet from a ready BetParam; the overload below takes the stake, type and
         * expected win as raw strings together with the slip's BetBean.
         */
        void bet(BetParam param);

        void bet(String money, String type, String canWin, SportPresenterImpl.BetBean listBean);

        /** 检查体育开关和维护时间，可用时加载数据 */
        void checkSport(String type, String sportType);
    }
}
