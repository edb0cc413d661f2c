/*
 * Wraps a click listener and asks UserManager.isPromotion on every click, so a change of account
 * type takes effect without recreating the listener.
 */
package com.tencent.game.service;

import android.view.View;

import com.tencent.game.util.AppUtil;

/**
 * 资金类入口（充值、提现、红包）的点击：推广账号没有这些权限，只提示；其他账号照常处理
 */
public class OnPromotionListener implements View.OnClickListener {
    private final View.OnClickListener mListener;

    public OnPromotionListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isPromotion()) {
            AppUtil.showShortToast("推广账号暂无此权限");
            return;
        }
        // With a null wrapped listener, clicks from other accounts do nothing.
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
