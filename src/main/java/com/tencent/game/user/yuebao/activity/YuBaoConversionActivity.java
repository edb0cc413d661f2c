/*
 * Moves money into or out of the yuebao balance. onCreate reads the direction and amounts from the
 * intent, then sets available. For a transfer out that is the yuebao balance; for a transfer in it
 * is the account balance capped by maxMoney, loaded through a user-info request. The "all" button
 * and the input hint show available floored to cents, and commit checks the entry against it
 * before calling the matching endpoint. On success a TransferEvent carrying the direction is
 * posted and the screen closes.
 */
package com.tencent.game.user.yuebao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.TransferEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.MathUtil;

/**
 * 余额宝转入 / 转出。extras：yuMoney 余额宝余额，maxMoney 本次最多可转入的金额（0 为不限），isTransferOut 方向。
 * 成功后发出 TransferEvent，由余额宝页面刷新。
 */
public class YuBaoConversionActivity extends BaseLBTitleActivity {

    private boolean isTransferOut;
    private double yuMoney;
    private double maxMoney;
    /**
     * 本次最多可转的金额
     */
    private double available;

    private TextView tvBalance;
    private EditText etMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTransferOut = getIntent().getBooleanExtra("isTransferOut", false);
        yuMoney = getIntent().getDoubleExtra("yuMoney", 0);
        maxMoney = getIntent().getDoubleExtra("maxMoney", 0);
        setTitle(isTransferOut ? "转出余额宝" : "转入余额宝");
        setContentView(R.layout.activity_yubao_conversion);

        TextView tvBalanceLabel = findViewById(R.id.tv_balance_label);
        TextView tvLimit = findViewById(R.id.tv_limit);
        tvBalance = findViewById(R.id.tv_balance);
        etMoney = findViewById(R.id.et_money);
        TextView tvAll = findViewById(R.id.tv_all);
        Button btnConfirm = findViewById(R.id.btn_confirm);

        tvBalanceLabel.setText(isTransferOut ? "余额宝余额" : "账户余额");
        btnConfirm.setText(isTransferOut ? "确认转出" : "确认转入");
        // The limit line appears only for transfers in with a positive maxMoney; 0 means no cap.
        if (!isTransferOut && maxMoney > 0) {
            tvLimit.setText("最多可转入 " + MathUtil.formatDecimal(maxMoney, 2) + " 元");
        } else {
            tvLimit.setText("");
        }
        if (isTransferOut) {
            showAvailable(yuMoney);
        } else {
            // Missing user info or money counts as 0; until the reply arrives available stays 0,
            // so commit rejects every amount.
            UserManager.getInstance().getUserInfo(this, null, userInfoV0 -> {
                double balance = userInfoV0 == null || userInfoV0.getExtInfo() == null || userInfoV0.getExtInfo().getMoney() == null
                        ? 0 : userInfoV0.getExtInfo().getMoney();
                showAvailable(balance);
            }, true);
        }
        tvAll.setOnClickListener(v -> {
            // Floors instead of rounding so the filled amount never exceeds available: 12.345
            // becomes 12.34.
            String all = MathUtil.formatDecimal(Math.floor(available * 100) / 100, 2);
            etMoney.setText(all);
            etMoney.setSelection(etMoney.getText().length());
        });
        btnConfirm.setOnClickListener(v -> commit());
    }

    private void showAvailable(double balance) {
        tvBalance.setText(MathUtil.formatDecimal(balance, 2) + " 元");
        available = balance;
        // 转入不能超过服务器给的可转入金额
        if (!isTransferOut && maxMoney > 0) {
            // With a balance of 500 and a maxMoney of 200 the result is 200; a negative balance
            // gives 0.
            available = Math.max(0, Math.min(balance, maxMoney));
        }
        etMoney.setHint("最多可转 " + MathUtil.formatDecimal(Math.floor(available * 100) / 100, 2) + " 元");
    }

    private void commit() {
        String text = etMoney.getText().toString().trim();
        double money;
        try {
            // Empty or unparsable input becomes 0 and is then rejected as an invalid amount.
            money = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            showMessage("请输入正确的金额");
            return;
        }
        // The tiny tolerance absorbs double rounding, so the floored "all" value or the exact
        // balance is accepted.
        if (money > available + 0.000001) {
            showMessage(isTransferOut ? "转出金额不能超过余额宝余额" : "转入金额超出可转额度");
            return;
        }
        RequestObserver.buildRequest(isTransferOut
                        ? RetrofitFactory.get(Api.class).yuEBaoTransferOut(money)
                        : RetrofitFactory.get(Api.class).yuEBaoTransferIn(money),
                response -> {
                    // The event carries the direction, and the error handler is empty, so a failed
                    // transfer keeps the screen open.
                    RxBus.getInstance().post(new TransferEvent(isTransferOut));
                    finish();
                }, throwable -> {
                }, this, "提交中...");
    }

    private void showMessage(String msg) {
        new LBDialog.BuildMessage(this).creat(msg, "提示", "确定", null, null, null, null);
    }
}
