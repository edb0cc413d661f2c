/*
 * Defines the digital-currency recharge screen. The presenter loads the account's recharge
 * configuration and exchange rate and hands them to the view through setRechargeConfig and
 * setRate. postRecharge submits the coin count and the converted amount together with the rate.
 */
package com.tencent.game.user.money.contract;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.RechargeConfig;

/**
 * 数字货币（USDT 等）充值
 */
public interface RechargeDigitalWalletContract {

    interface View extends BaseView<Presenter> {
        /**
         * Receives the configuration loaded for a payment account.
         */
        void setRechargeConfig(RechargeConfig rechargeConfig);

        /**
         * Receives the exchange rate for a currency type.
         */
        void setRate(Double rate);

        String getRechargeTip();

        /**
         * Context for the presenter's requests.
         */
        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * 显示收款钱包二维码
         */
        void setQRcode(ImageView imageView, String qrCode);

        /**
         * Looks up the exchange rate for the given currency type.
         */
        void getRate(String virtualType);

        /**
         * Loads the configuration for the given payment account.
         */
        void getRechargeConfig(PayAccountVO payAccount);

        /**
         * @param count       币数量
         * @param amount      折合金额
         * @param orderId     交易单号
         * @param depositor   存款人
         * @param depositTime 存款时间
         */
        void postRecharge(PayAccountVO payAccount, Double rate, double count, double amount, String orderId, String depositor,
                          String validCode, String remark, String depositTime);
    }
}
