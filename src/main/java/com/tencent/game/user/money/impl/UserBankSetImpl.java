/*
 * Presenter for adding, editing, deleting and making default a withdrawal account, either a bank
 * card or a digital wallet. Each action sends one request. On success it goes through
 * refreshAndFinish, which shows a toast and reloads the user info, and only then finishes the
 * Activity with RESULT_OK. All error handlers are empty, so a failure leaves the screen open.
 */
package com.tencent.game.user.money.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.game.entity.UserBank;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.contract.UserBankSetContract;
import com.tencent.game.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡 / 数字钱包设置。每次修改成功后强制刷新用户信息（取款页、账户列表都读它），然后关闭页面。
 */
public class UserBankSetImpl implements UserBankSetContract.Presenter {

    private UserBankSetContract.View mView;

    public UserBankSetImpl(UserBankSetContract.View view) {
        mView = view;
    }

    @Override
    public void bindBankImpl(UserBank userBank, String bankName, String subType, String cardNo, String subAddress,
                             String fullName, String type, String payPwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("bankName", bankName);
        params.put("subType", subType);
        params.put("cardNo", cardNo);
        // A null sub address becomes an empty string and others are trimmed, so the key is always
        // sent without stray spaces.
        params.put("subAddress", subAddress == null ? "" : subAddress.trim());
        params.put("fullName", fullName);
        params.put("type", type);
        // The password key is added only when one was entered; otherwise it is left out of the
        // request.
        if (!TextUtils.isEmpty(payPwd)) {
            params.put("cashPassword", payPwd);
        }
        // A null userBank means a new account; otherwise the same params plus the existing id go
        // to the update call.
        if (userBank == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).addUserBank(params),
                    response -> refreshAndFinish("绑定成功"),
                    throwable -> {
                    }, mView.getViewContext(), "提交中...");
        } else {
            params.put("id", userBank.getId());
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).updateUserBank(params),
                    response -> refreshAndFinish("修改成功"),
                    throwable -> {
                    }, mView.getViewContext(), "提交中...");
        }
    }

    @Override
    public void unbindBankImpl(UserBank userBank) {
        if (userBank == null) {
            return;
        }
        // Deleting needs the withdrawal password from the dialog; an empty one shows a toast and
        // no request is sent.
        new LBDialog.unbindBankDialog().creat(mView.getViewContext(), pw -> {
            if (TextUtils.isEmpty(pw)) {
                AppUtil.showShortToast("请输入取款密码");
                return;
            }
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).deleteUserBank(userBank.getId(), pw),
                    response -> refreshAndFinish("删除成功"),
                    throwable -> {
                    }, mView.getViewContext(), "提交中...");
        });
    }

    @Override
    public void setDefault(UserBank userBank) {
        if (userBank == null) {
            return;
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).setDefaultUserBank(userBank.getId()),
                response -> refreshAndFinish("设置成功"),
                throwable -> {
                }, mView.getViewContext(), "提交中...");
    }

    private void refreshAndFinish(String msg) {
        AppUtil.showShortToast(msg);
        Context context = mView.getViewContext();
        // Finishing waits for the user-info reload (true in the last argument), so the caller
        // receiving RESULT_OK reads updated account data.
        UserManager.getInstance().getUserInfo(context, "刷新数据中...", userInfoV0 -> {
            // A context that is not an Activity is neither given a result nor finished.
            if (context instanceof Activity) {
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        }, true);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
