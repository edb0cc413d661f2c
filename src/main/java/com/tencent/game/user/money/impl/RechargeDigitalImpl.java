/*
 * Presenter for depositing digital currency. It shows the receiving QR code, fetches the exchange
 * rate and the recharge config for the chosen pay account, and posts a transfer order.
 * postRecharge fills a TransferRechargeOrderBo and flattens it to a map. It then adds the coin
 * count, the rate and the user's transaction number before sending. On success a dialog shows the
 * view's recharge tip; confirming it opens the recharge record screen and closes this one.
 */
package com.tencent.game.user.money.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.TransferRechargeOrderBo;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.money.activity.RechargeRecordActivity;
import com.tencent.game.user.money.contract.RechargeDigitalWalletContract;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BeanUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;

import java.util.Map;

/**
 * 数字货币充值：汇率、充值配置、收款二维码，提交转账单（带币数量、汇率和交易单号）。
 */
public class RechargeDigitalImpl implements RechargeDigitalWalletContract.Presenter {

    private RechargeDigitalWalletContract.View mView;

    public RechargeDigitalImpl(RechargeDigitalWalletContract.View view) {
        mView = view;
    }

    @Override
    public void setQRcode(ImageView imageView, String qrCode) {
        // An empty code shows the placeholder banner instead of leaving an earlier image in the
        // view.
        if (TextUtils.isEmpty(qrCode)) {
            imageView.setImageResource(R.mipmap.hodler_banner);
            return;
        }
        // Three forms are handled: an inline data URI decoded to a bitmap, an absolute or
        // site-rooted URL loaded by Glide, and a bare file name.
        if (qrCode.startsWith("data:image")) {
            imageView.setImageBitmap(StringUtil.base64ToBitmap(qrCode));
        } else if (qrCode.startsWith("http") || qrCode.startsWith("/")) {
            // A path starting with "/" gets the base URL in front, so "/qr/a.png" loads from base
            // + "/qr/a.png"; the placeholder also serves as the error image.
            Glide.with(imageView.getContext()).load(qrCode.startsWith("http") ? qrCode : App.getBaseUrl() + qrCode)
                    .placeholder(R.mipmap.hodler_banner).error(R.mipmap.hodler_banner).into(imageView);
        } else {
            // 与扫码充值一致：相对路径在 /data/image/ 下
            Glide.with(imageView.getContext()).load(App.getBaseUrl() + "/data/image/" + qrCode)
                    .placeholder(R.mipmap.hodler_banner).error(R.mipmap.hodler_banner).into(imageView);
        }
    }

    @Override
    public void getRate(String virtualType) {
        // Only a non-null rate reaches the view; a failed request shows a toast and keeps the
        // previous rate.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getVirtualRate(virtualType),
                rate -> {
                    if (rate != null) {
                        mView.setRate(rate);
                    }
                }, throwable -> {
                    AppUtil.showShortToast("汇率获取失败，请稍后再试");
                }, mView.getViewContext(), false);
    }

    @Override
    public void getRechargeConfig(PayAccountVO payAccount) {
        // The error handler is empty, so a failed config load leaves the view without config and
        // shows nothing.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getRechargeConfig(1, payAccount.getPayType(), payAccount.getId()),
                config -> mView.setRechargeConfig(config),
                throwable -> {
                }, mView.getViewContext(), "加载中...");
    }

    @Override
    public void postRecharge(PayAccountVO payAccount, Double rate, double count, double amount, String orderId, String depositor,
                             String validCode, String remark, String depositTime) {
        TransferRechargeOrderBo order = new TransferRechargeOrderBo();
        order.setPayAccountId(payAccount.getId());
        order.setAmount(amount);
        order.setYzmNum(validCode);
        order.setRechargeTime(depositTime);
        order.setRechargePerson(depositor);
        order.setRemark(remark);
        // objectToMap turns the order's fields into a map so the extra digital-currency keys can
        // be added next to them in one request body.
        Map<String, Object> params = BeanUtil.objectToMap(order);
        params.put("virtualCount", count);
        params.put("rate", rate);
        params.put("virtualOrderNo", orderId);
        // Falls back to a fixed message when the view supplies no tip.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).transfer(params),
                response -> new LBDialog.Build(mView.getViewContext()).creat(
                        TextUtils.isEmpty(mView.getRechargeTip()) ? "财务将在3分钟之内为您加入额度" : mView.getRechargeTip(),
                        "提交申请成功", null, o -> {
                            // The record screen is started before this one finishes, so the user
                            // lands on the list of recharge records.
                            mView.getViewContext().startActivity(new Intent(mView.getViewContext(), RechargeRecordActivity.class));
                            ViewUtil.finish(mView.getViewContext());
                        }),
                throwable -> {
                }, mView.getViewContext(), "正在提交中...");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
