/*
 * Defines the recharge-detail screen for three deposit kinds: a company deposit that submits a
 * transfer slip, online payment through a channel, and a scan-to-pay account that opens a QR page.
 * The view supplies display text and whether a verification code is needed, and the presenter acts
 * on the user's input.
 */
package com.tencent.game.user.money.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.TpPayChannelVO;

/**
 * 充值详情：公司入款提交转账单、在线支付、扫码账户
 */
public interface RechargeDetailContract {

    interface View extends BaseView<Presenter> {
        /**
         * Context for the presenter's requests and navigation.
         */
        Context getViewContext();

        String getRechargeTip();

        /**
         * Returned as a String, not as a parsed colour value.
         */
        String getRechargeRemarkColor();

        String getScanRemark();

        /**
         * 1 需要验证码
         */
        int getIsNeedValidCode();
    }

    interface Presenter extends BasePresenter {
        /**
         * Loads the data for the detail screen.
         */
        void getData();

        /**
         * 公司入款：提交转账单
         *
         * @param name      存款人
         * @param validCode 验证码
         * @param remark    转账备注
         * @param time      存款时间
         */
        void transfer(BasePayEntity payEntity, String name, String validCode, String remark, String time);

        /**
         * Pays online through the given channel, with the selected bank code, amount and
         * verification code.
         */
        void onlinePay(TpPayChannelVO vo, String validCode, String bankCode, String money);

        /**
         * 扫码账户：打开收款二维码页
         */
        void goDetail(PayAccountVO payEntity, String commit, String money);
    }
}
