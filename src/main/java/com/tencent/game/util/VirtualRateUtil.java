/*
 * Keeps a coin field and a money field in step. Money becomes coins by dividing by the rate, and
 * coins become money by multiplying. Unreadable input, or a missing or non-positive rate, leaves
 * both fields alone. A field with focus is rewritten only when clamping changed its value.
 */
package com.tencent.game.util;

import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 数字货币与人民币的换算：rate 为 1 个币对应的人民币金额。
 * 金额超出 [minAmount, maxAmount]（maxAmount 为 0 表示不限）时，isAutoFill 为 true 会把金额修正到边界。
 * 正在输入（有焦点）的输入框不会被改写。
 */
public class VirtualRateUtil {
    private static final int DIGITAL_SCALE = 4;

    /**
     * 由人民币金额算币数
     */
    public static void calculateRateByAmount(String amount, Double rate, Double minAmount, Double maxAmount,
                                             EditText digitalEt, EditText amountEt, boolean isAutoFill) {
        Double value = parse(amount);
        if (value == null || rate == null || rate <= 0) {
            return;
        }
        double fixed = isAutoFill ? clamp(value, minAmount, maxAmount) : value;
        // The clamped amount is forced back even into a focused field: typing 5 with a minimum of
        // 10 puts "10.00" back.
        if (fixed != value) {
            setIfNotFocused(amountEt, MathUtil.moneyFix(fixed), true);
        }
        // Coins are truncated to four decimals, not rounded, and trailing zeros are dropped: 100
        // at a rate of 6.5 gives 15.3846.
        String digital = new BigDecimal(Double.toString(fixed))
                .divide(new BigDecimal(Double.toString(rate)), DIGITAL_SCALE, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString();
        setIfNotFocused(digitalEt, digital, false);
    }

    /**
     * 由币数算人民币金额
     */
    public static void calculateRateByDigital(String digital, Double rate, Double minAmount, Double maxAmount,
                                              EditText digitalEt, EditText amountEt, boolean isAutoFill) {
        Double count = parse(digital);
        if (count == null || rate == null || rate <= 0) {
            return;
        }
        double amount = count * rate;
        if (isAutoFill) {
            double fixed = clamp(amount, minAmount, maxAmount);
            if (fixed != amount) {
                amount = fixed;
                String newDigital = new BigDecimal(Double.toString(fixed))
                        .divide(new BigDecimal(Double.toString(rate)), DIGITAL_SCALE, BigDecimal.ROUND_DOWN)
                        .stripTrailingZeros().toPlainString();
                // The coin count is recomputed from the clamped amount and forced in, so both
                // fields describe the same clamped value.
                setIfNotFocused(digitalEt, newDigital, true);
            }
        }
        setIfNotFocused(amountEt, MathUtil.moneyFix(amount), false);
    }

    private static double clamp(double value, Double min, Double max) {
        if (min != null && value < min) {
            return min;
        }
        // The minimum is checked first, so when it exceeds a positive maximum the minimum wins.
        if (max != null && max > 0 && value > max) {
            return max;
        }
        return value;
    }

    private static Double parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void setIfNotFocused(EditText editText, String text, boolean force) {
        if (editText == null) {
            return;
        }
        if (force || !editText.isFocused()) {
            // Equal text is skipped to avoid a needless setText, which would fire the field's
            // TextWatchers again.
            if (!text.equals(editText.getText().toString())) {
                editText.setText(text);
            }
        }
    }
}
