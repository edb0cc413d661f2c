/*
 * Drives the recharge detail screen through three exits: a bank transfer order, an online payment,
 * or a hand-off to the QR screen. A transfer asks for confirmation, posts the order and then sends
 * the user to the recharge record list. An online payment posts the channel id, code, amount and
 * bank code, then uses the channel's view type to open the returned content. For a view type of 1
 * the content opens in a QR screen; any other value opens it in a web view. Each successful path
 * finishes the current screen, using the view for context, tips, colours and flags.
 */
package com.tencent.game.user.money.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.game.App;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.TpPayChannelVO;
import com.tencent.game.entity.pay.TransferRechargeOrderBo;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.user.money.activity.RechargeRecordActivity;
import com.tencent.game.user.money.activity.RechargeShowQrcodeActivity;
import com.tencent.game.user.money.contract.RechargeDetailContract;
import com.tencent.game.util.BeanUtil;
import com.tencent.game.util.ViewUtil;

import java.util.Objects;

public class RechargeDetailPresenterImpl implements RechargeDetailContract.Presenter {

    /**
     * Supplies the context for dialogs and navigation, along with the tip, remark colour, scan
     * remark and validation-code flag that are forwarded to the next screen.
     */
    private RechargeDetailContract.View mView;

    public RechargeDetailPresenterImpl(RechargeDetailContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getData() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void transfer(BasePayEntity payEntity, String nameEditText, String validCode, String remark, String money) {
        // The context is captured once so that both nested callbacks, the confirm button and the
        // success response, start activities from the same screen.
        final Context viewContext = mView.getViewContext();
        // Nothing is built or sent until the user presses confirm in this dialog; cancel does
        // nothing.
        new LBDialog.BuildMessage(viewContext)
                .creat("确定提交订单", "提示", "确定",
                        "取消", (Void) -> {
                            TransferRechargeOrderBo order = new TransferRechargeOrderBo();
                            order.setPayAccountId(payEntity.getId());  // 支付通道id
                            // The amount is read from the entity, which carries the value typed
                            // in RechargeBottomSheetFragment.
                            order.setAmount(payEntity.getMoney());    // 充值申请金额
                            order.setYzmNum(validCode); // 验证码
                            order.setRechargeTime(money);  // 充值时间
                            order.setRechargePerson(nameEditText);  // 充值人
                            order.setRemark(remark);   // 转账备注
                            // On success this shows the view's recharge tip, or a fixed
                            // three-minute message when the tip is empty. Pressing its button
                            // opens the record list and closes this screen.
                            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).transfer(BeanUtil.objectToMap(order)), response -> new LBDialog.Build(viewContext).creat(TextUtils.isEmpty(mView.getRechargeTip()) ? "财务将在3分钟之内为您加入额度" : mView.getRechargeTip(), "提交申请成功", null
                                    , (Void1) -> {
                                        Intent intent = new Intent(viewContext, RechargeRecordActivity.class);
                                        viewContext.startActivity(intent);
                                        ViewUtil.finish(viewContext);
                                    }
                            ), viewContext, "正在提交中...");
                        },
                        null,
                        (context) -> {
                        });
    }

    @Override
    public void onlinePay(TpPayChannelVO vo, String validCode, String bankCode, String money) {
        // This value picks which screen opens once the payment response arrives.
        Integer viewType = vo.getViewType();
        String format = String.format("%s/api/recharge/onlinePay?", App.getBaseUrl());
        // 区分 viewtype
        /**
         * viewType
         * 1 为二维码
         * 0 和 2 以表单方式打开支付页面
         * 其他直接打开支付页面
         */
        Objects.toString(vo.getId());
        TextUtils.isEmpty(validCode);
        Objects.toString(vo.getMoney());
        TextUtils.isEmpty(bankCode);

        // An empty code is sent as null. An empty amount is sent as 0, so "50" becomes 50.0, while
        // a non-numeric string makes Double.valueOf throw NumberFormatException before any request
        // is made.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).onlinePay(vo.getId(), TextUtils.isEmpty(validCode) ? null : validCode, TextUtils.isEmpty(money) ? 0 : Double.valueOf(money),  // 充值申请金额
                bankCode), html -> {
            // The response body is used as raw content. With type 1 it becomes the QR payload;
            // with 0 or 2 it opens in a web view marked as a payment page; with any other value it
            // opens in an unmarked web view.
            if (viewType == 1) {
                // 二维码
                Intent intent = new Intent(mView.getViewContext(), RechargeShowQrcodeActivity.class);
                intent.putExtra("qrcode", html);
                intent.putExtra("payentity", html); // 二维码
                intent.putExtra("show_account", false); // 不显示账号
                intent.putExtra("pay_type", vo.getPayType());
                intent.putExtra("rechargeTip", mView.getRechargeTip());
                intent.putExtra("rechargeRemarkColor", mView.getRechargeRemarkColor());
                intent.putExtra("scanRemark", mView.getScanRemark());
                mView.getViewContext().startActivity(intent);

            } else if (viewType == 2 || viewType == 0) {
                // 表单方式
                Intent intent = new Intent(mView.getViewContext(), CommonWebViewActivity.class);
                intent.putExtra("html", html);
                intent.putExtra(CommonWebViewActivity.IS_4_PAY, true);
                Router.startWebViewActivity(mView.getViewContext(), intent, "支付页面");

            } else {
                Intent intent = new Intent(mView.getViewContext(), CommonWebViewActivity.class);
                intent.putExtra("html", html);
                Router.startWebViewActivity(mView.getViewContext(), intent, "支付页面");
            }
            // Runs after whichever branch was taken, so the detail screen is closed behind the
            // payment screen.
            ViewUtil.finish(mView.getViewContext());
        }, mView.getViewContext(), "提交中...");
    }

    @Override
    public void goDetail(PayAccountVO payEntity, String commit, String money) {
        // No request is made here: the chosen account and the typed amount are passed straight to
        // the QR screen, and this screen is then finished.
        Intent intent = new Intent(mView.getViewContext(), RechargeShowQrcodeActivity.class);
        intent.putExtra("payentity", payEntity);
        intent.putExtra("show_validcode", mView.getIsNeedValidCode()); // 是否需要显示验证码
        intent.putExtra("money", money);  // 输入金额
        intent.putExtra("rechargeTip", mView.getRechargeTip());
        intent.putExtra("rechargeRemarkColor", mView.getRechargeRemarkColor()); // 备注栏颜色
        intent.putExtra("scanRemark", mView.getScanRemark()); // 备注提示
        mView.getViewContext().startActivity(intent);
        ViewUtil.finish(mView.getViewContext());
    }
}
