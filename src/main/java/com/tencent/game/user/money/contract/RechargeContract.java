/*
 * Declares the recharge screen's presenter and view pair. The presenter checks a chosen payment
 * entity, loads notices and loads the card-recharge list. The view shows the notice and popups,
 * supplies its context, activity and expandable list, and takes the risk-control flag for an
 * entity.
 */
package com.tencent.game.user.money.contract;

import android.content.Context;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.pay.BasePayEntity;

import java.util.List;

public interface RechargeContract {
    interface Presenter extends BasePresenter{
        public void checkRecharge(int viewType, BasePayEntity payEntity);
        public void getNotice();
        void getWebMoreChange();
    }

    interface View extends BaseView<Presenter>{
        void setNotice(Notice notice);
        void showPopupNotice(List<Notice> list,int rechPopupNoticeCon);
        Context getViewContext();
        AppCompatActivity getActivity();
        ExpandableListView getExpandabelListView();
        /**
         * The presenter calls this with the entity's risk-control type before it checks the
         * amount.
         */
        void fixdAmontFlag(int riskControlType, BasePayEntity payEntity);
    }
}
