/*
 * Defines binding, editing, deleting and defaulting of the user's bank cards and digital wallets.
 * Each presenter method has a view method of the same name that takes an android.view.View. Per
 * the parameter docs, a null userBank means a new account is added rather than an existing one
 * changed.
 */
package com.tencent.game.user.money.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.UserBank;

/**
 * 银行卡 / 数字钱包的绑定、修改、删除和设为默认
 */
public interface UserBankSetContract {

    interface View extends BaseView<Presenter> {
        /**
         * Takes the tapped android.view.View, which is why the type is fully qualified next to
         * this interface's own View.
         */
        void bindBankImpl(android.view.View view);

        void unbindBankImpl(android.view.View view);

        void setDefault(android.view.View view);

        /**
         * Context for the presenter's requests and dialogs.
         */
        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * @param userBank   已有的账户，为 null 时新增
         * @param bankName   银行名 / 币种
         * @param subType    "BANK" 或虚拟币类型
         * @param cardNo     卡号 / 钱包地址
         * @param subAddress 开户地+支行 / 备注
         * @param fullName   真实姓名
         * @param type       "B" 银行卡，"V" 数字钱包
         * @param payPwd     取款密码
         */
        void bindBankImpl(UserBank userBank, String bankName, String subType, String cardNo, String subAddress,
                          String fullName, String type, String payPwd);

        /**
         * Deletes the given account.
         */
        void unbindBankImpl(UserBank userBank);

        /**
         * Makes the given account the default.
         */
        void setDefault(UserBank userBank);
    }
}
