/*
 * Keeps an amount field in money shape while the user types. Each change goes through fix, and
 * only when the result differs is the field rewritten with the cursor moved to the end. fix keeps
 * the first dot with at most two digits after it, puts 0 before a leading dot, and strips leading
 * zeros from the integer part.
 */
package com.tencent.game.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入格式：最多两位小数，"." 开头补成 "0."，去掉整数部分多余的前导 0。
 * 格式在 onTextChanged 中处理，子类可以重写 afterTextChanged 做自己的计算。
 */
public class MoneyTextWatcher implements TextWatcher {
    private static final int DECIMAL_DIGITS = 2;

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        String fixed = fix(text);
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    static String fix(String text) {
        String result = text;
        int dot = result.indexOf('.');
        if (dot >= 0) {
            // 只保留第一个小数点，小数最多两位
            String decimals = result.substring(dot + 1).replace(".", "");
            if (decimals.length() > DECIMAL_DIGITS) {
                decimals = decimals.substring(0, DECIMAL_DIGITS);
            }
            result = result.substring(0, dot) + "." + decimals;
            if (result.startsWith(".")) {
                result = "0" + result;
            }
        }
        // "012" -> "12"，"00.5" -> "0.5"
        while (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') {
            result = result.substring(1);
        }
        return result;
    }
}
