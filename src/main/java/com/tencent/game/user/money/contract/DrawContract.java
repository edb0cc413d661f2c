/*
 * Defines the withdrawal flow. The view shows wagering-audit data and then the withdrawal form.
 * The presenter loads data, fetches exchange rates and submits. Per commit's parameters, the audit
 * map and its limit entry shown by the view are passed back on submit.
 */
package com.tencent.game.user.money.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.UserBank;

import java.util.Map;

/**
 * 取款：先展示打码量(流水)审核，再填写取款表单提交
 */
public interface DrawContract {

    interface View extends BaseView<Presenter> {
        /**
         * 虚拟币汇率
         */
        void setRate(Double rate);

        /**
         * 打码量审核数据：count、sumMoney、sumAllDeduct、sumAllDml、remainRequiredDml、allDmlPass、rows、limit
         */
        void showDrawMessageDialog(Map<String, Object> map);

        /**
         * 提交失败，清空验证码
         */
        void clearVaild();

        /**
         * Context for the presenter's requests and dialogs.
         */
        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * Loads the withdrawal page data.
         */
        void getData();

        /**
         * Asks for the exchange rate of the given sub type; the view receives rates through
         * setRate.
         */
        void getRate(String subType);

        /**
         * @param bank    取款账户
         * @param rate    虚拟币汇率（银行卡为0）
         * @param digital 虚拟币数量（银行卡为0）
         * @param money   取款金额
         * @param pwd     取款密码
         * @param vCode   验证码
         * @param remark  备注
         * @param limit   取款限制（showDrawMessageDialog 数据里的 limit）
         * @param map     打码量审核数据
         */
        void commit(UserBank bank, Double rate, Double digital, String money, String pwd, String vCode, String remark,
                    Map limit, Map<String, Object> map);
    }
}
