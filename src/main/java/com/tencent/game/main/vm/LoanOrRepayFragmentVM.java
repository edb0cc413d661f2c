/*
 * Backs a loan or repay form through data binding. The constructor's boolean picks the labels and
 * whether the record button shows. setMaxMoney fixes the limit that borrowAll copies into the
 * input. confirm checks the input text against that limit, and writes the first failing reason
 * into the alarm fields or passes the parsed amount to the listener. The click methods take a View
 * argument, as binding click handlers do.
 */
package com.tencent.game.main.vm;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 借款/还款表单（布局 fragment_loan_repay 的变量 vm）：上方显示可借（或待还）额度，输入金额，
 * "全部"填入额度，确认时校验金额（不为空、大于 0、不超过额度），不合格在提示行显示原因，
 * 合格交给 Listener；借款时显示"借款记录"按钮。
 */
public class LoanOrRepayFragmentVM {
    public final ObservableField<String> tvText = new ObservableField<>("");
    public final ObservableField<String> alarmText = new ObservableField<>("");
    public final ObservableInt visibilityAlarm = new ObservableInt(View.GONE);
    public final ObservableField<String> btText = new ObservableField<>("");
    public final ObservableField<String> etText = new ObservableField<>("");
    public final ObservableField<String> etHint = new ObservableField<>("");
    public final ObservableInt visibilityLoanRecord = new ObservableInt(View.GONE);

    public interface Listener {
        /** 金额校验通过后提交 */
        void onConfirm(boolean isLoan, BigDecimal money);

        /** 查看借款记录 */
        void onLoanRecord();
    }

    private final boolean isLoan;
    private final Listener mListener;
    private BigDecimal mMaxMoney = BigDecimal.ZERO;

    public LoanOrRepayFragmentVM(boolean isLoan, Listener listener) {
        this.isLoan = isLoan;
        mListener = listener;
        btText.set(isLoan ? "确认借款" : "确认还款");
        etHint.set(isLoan ? "请输入借款金额" : "请输入还款金额");
        visibilityLoanRecord.set(isLoan ? View.VISIBLE : View.GONE);
        setMaxMoney(0);
    }

    /** 可借额度或待还金额 */
    public void setMaxMoney(double maxMoney) {
        // Negative input becomes zero, and the limit is cut rather than rounded to two decimals:
        // 123.456 becomes 123.45 and is shown as "123.45".
        mMaxMoney = BigDecimal.valueOf(Math.max(0, maxMoney)).setScale(2, RoundingMode.DOWN);
        tvText.set((isLoan ? "可借额度：" : "待还金额：") + mMaxMoney.toPlainString());
    }

    public void borrowAll(View view) {
        etText.set(mMaxMoney.toPlainString());
        hideAlarm();
    }

    public void confirm(View view) {
        String text = etText.get();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            showAlarm(isLoan ? "请输入借款金额" : "请输入还款金额");
            return;
        }
        BigDecimal money;
        try {
            // The text is parsed after trimming and any BigDecimal syntax is accepted, so "1e3"
            // yields 1000. Extra decimals such as 10.005 are passed on unrounded.
            money = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            showAlarm("请输入正确的金额");
            return;
        }
        if (money.signum() <= 0) {
            showAlarm("金额必须大于0");
            return;
        }
        // compareTo ignores scale, so an input of 100 equals a limit of 100.00 and is accepted.
        if (money.compareTo(mMaxMoney) > 0) {
            showAlarm(isLoan ? "借款金额不能超过可借额度" : "还款金额不能超过待还金额");
            return;
        }
        hideAlarm();
        if (mListener != null) {
            mListener.onConfirm(isLoan, money);
        }
    }

    public void loanRecord(View view) {
        if (mListener != null) {
            mListener.onLoanRecord();
        }
    }

    private void showAlarm(String msg) {
        alarmText.set(msg);
        visibilityAlarm.set(View.VISIBLE);
    }

    private void hideAlarm() {
        alarmText.set("");
        visibilityAlarm.set(View.GONE);
    }
}
