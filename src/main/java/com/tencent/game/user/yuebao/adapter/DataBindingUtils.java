/*
 * Provides a binding adapter that shows an amount with two decimals or a masked placeholder,
 * depending on a flag read from shared preferences.
 */
package com.tencent.game.user.yuebao.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.tencent.game.App;
import com.tencent.game.util.MathUtil;

/**
 * 余额宝页面的绑定方法
 */
public class DataBindingUtils {

    /**
     * 总金额：「睁眼」时显示两位小数的金额，否则显示星号。开关存在 isOpenEye 偏好里，与页面上的眼睛图标一致。
     */
    @BindingAdapter({"allMoneyText"})
    public static void allMoneyText(TextView textView, double money) {
        // The flag is read on every bind and is false when it was never written, so the amount is
        // masked by default and a toggle shows only after a rebind.
        boolean isOpenEye = App.getContext().getSharedPreferences("isOpenEye", Context.MODE_PRIVATE).getBoolean("isOpenEye", false);
        textView.setText(isOpenEye ? MathUtil.formatDecimal(money, 2) : "****");
    }
}
