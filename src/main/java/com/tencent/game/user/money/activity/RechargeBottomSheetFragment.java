/*
 * Bottom sheet where the user enters a recharge amount for a chosen payment method. onCreateView
 * reads the arguments once into fields and builds the quick-amount buttons, which fill the input.
 * next() parses the amount, checks its bounds, stores it on payEntity and, if the config requires
 * it, checks that the user has a bound bank card. open() then builds the intent for the next
 * screen and dismisses the sheet. The amount reaches the next page inside payEntity and, for
 * wallets, also as the inputMoney extra.
 */
package com.tencent.game.user.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.game.R;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.RechargeConfig;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.MathUtil;

/**
 * 充值金额输入面板。arguments：model（1 收款账户，2 在线支付通道）、minAmount、maxAmount（0 为不限）、
 * payEntity、config。金额校验通过后写入 payEntity.setMoney，再打开下一步页面：
 * USDT 账户（bankFlag == 2）→ RechargeDigitalWalletActivity，其余 → RechargeDetailActivity。
 */
public class RechargeBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * 快捷金额
     */
    private static final int[] QUICK_AMOUNTS = {100, 200, 500, 1000, 2000, 5000};

    /**
     * Defaults to 2 when the argument is absent, and is passed on unchanged as view_type.
     */
    private int model;
    private double minAmount;
    private double maxAmount;
    private BasePayEntity payEntity;
    private RechargeConfig config;
    private EditText etAmount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_bottom_sheet, container, false);
        // An empty Bundle stands in for missing arguments, so every default applies: model 2, both
        // limits 0, payEntity and config null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        model = args.getInt("model", 2);
        minAmount = args.getDouble("minAmount", 0);
        maxAmount = args.getDouble("maxAmount", 0);
        // May be null. The name label is then empty, and next() just dismisses the sheet.
        payEntity = (BasePayEntity) args.getSerializable("payEntity");
        config = (RechargeConfig) args.getSerializable("config");

        TextView tvName = view.findViewById(R.id.tv_pay_name);
        TextView tvLimit = view.findViewById(R.id.tv_limit);
        etAmount = view.findViewById(R.id.et_amount);
        LinearLayout quickLayout = view.findViewById(R.id.layout_quick_amount);
        tvName.setText(payEntity == null ? "" : payEntity.getName());
        // With minimum 100 and maximum 5000 both clauses are shown; with maximum 0 the upper-limit
        // clause is left out.
        String limit = "单笔最低 " + MathUtil.formatDecimal(minAmount, 2) + " 元"
                + (maxAmount > 0 ? "，最高 " + MathUtil.formatDecimal(maxAmount, 2) + " 元" : "");
        tvLimit.setText(limit);
        for (int amount : QUICK_AMOUNTS) {
            // Quick amounts above a set maximum are skipped: with a maximum of 800 only 100, 200
            // and 500 appear. Amounts below the minimum are still shown and are rejected later in
            // next().
            if (maxAmount > 0 && amount > maxAmount) {
                continue;
            }
            TextView quick = (TextView) inflater.inflate(R.layout.item_quick_amount, quickLayout, false);
            quick.setText(String.valueOf(amount));
            // Each lambda captures its own loop value. The cursor moves to the end so further
            // typing appends digits.
            quick.setOnClickListener(v -> {
                etAmount.setText(String.valueOf(amount));
                etAmount.setSelection(etAmount.getText().length());
            });
            quickLayout.addView(quick);
        }
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_next).setOnClickListener(v -> next());
        return view;
    }

    private void next() {
        if (payEntity == null) {
            dismiss();
            return;
        }
        String text = etAmount.getText().toString().trim();
        double amount;
        try {
            // Empty or unparsable text becomes 0, so it is reported as a missing amount rather
            // than throwing.
            amount = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Zero and negative amounts are both treated as missing.
        if (amount <= 0) {
            showMessage("请输入金额");
            return;
        }
        if (amount < minAmount) {
            showMessage("低于最低充值金额" + MathUtil.formatDecimal(minAmount, 2));
            return;
        }
        if (maxAmount > 0 && amount > maxAmount) {
            showMessage("超出最高充值金额" + MathUtil.formatDecimal(maxAmount, 2));
            return;
        }
        // The amount is stored before the bank-card check, so payEntity holds it even if the user
        // goes off to bind a card.
        payEntity.setMoney(amount);
        // An effectively final copy for the user-info callback.
        double money = amount;
        // 后台要求先绑定银行卡
        if (config != null && config.getIsBindingBank() == 1) {
            // User info arrives in a callback, by which time the sheet may be detached; hence the
            // getActivity checks here and in open().
            UserManager.getInstance().getUserInfo(null, null, userInfo -> {
                if (userInfo == null || userInfo.getUserBank() == null) {
                    // Without a bound card nothing is opened. The notice's confirm action routes
                    // to the bank-card settings page and its cancel action does nothing.
                    if (getActivity() != null) {
                        new LBDialog.CustomDialog().create(getActivity(), R.layout.dialog_normal_notice, "温馨提示", "请绑定银行卡后，再进行充值!",
                                context -> Router.startActivity(getActivity(), "#/userBankSet"),
                                context -> {
                                }, false);
                    }
                } else {
                    open(money);
                }
            });
        } else {
            open(money);
        }
    }

    private void open(double money) {
        // When detached, nothing is started and the sheet is not dismissed.
        if (getActivity() == null) {
            return;
        }
        Intent intent;
        // A PayAccountVO with bankFlag 2 goes to the wallet page with its own extras. Every other
        // entity, including online channels, goes to RechargeDetailActivity.
        if (payEntity instanceof PayAccountVO && ((PayAccountVO) payEntity).getBankFlag() == 2) {
            PayAccountVO wallet = (PayAccountVO) payEntity;
            intent = new Intent(getActivity(), RechargeDigitalWalletActivity.class);
            intent.putExtra("paywallet", wallet);
            intent.putExtra("inputMoney", money);
            // The wallet's bank name is sent as virtualType.
            intent.putExtra("virtualType", wallet.getBankName());
        } else {
            intent = new Intent(getActivity(), RechargeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pay_entity", payEntity);
            intent.putExtras(bundle);
            intent.putExtra("view_type", model);
            if (config != null) {
                intent.putExtra("rechargeTip", config.getRechargeTip());
                intent.putExtra("is_need_validCode", config.getValidateCodeEnabled());
                intent.putExtra("scanRemark", config.getScanRemark());
                // A null or empty colour is sent as "", so the next page never receives null for
                // this extra.
                intent.putExtra("rechargeRemarkColor", TextUtils.isEmpty(config.getRechargeRemarkColor()) ? "" : config.getRechargeRemarkColor());
            }
        }
        startActivity(intent);
        // The sheet closes only after the next page has been started.
        dismiss();
    }

    private void showMessage(String msg) {
        new LBDialog.BuildMessage(getActivity()).creat(msg, "提示", "知道了", null, null, null, null);
    }
}
