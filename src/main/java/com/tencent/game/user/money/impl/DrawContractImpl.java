/*
 * Presenter for the withdrawal screen. getData loads a map for the view's message dialog. getRate
 * fetches the digital-currency rate. commit checks the form against the limit map and the day's
 * withdrawal map (sumMoney, count, allDmlPass) before posting the withdrawal. commit needs both
 * maps already loaded: if either is null it stops with a toast. Every request goes through
 * RequestObserver.buildRequest with the view's context. On success the user info is updated and
 * the screen finishes; on failure the entered code is cleared and the code image is reloaded if it
 * is showing.
 */
package com.tencent.game.user.money.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.UserBank;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.contract.DrawContract;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 取款：拉取打码量审核与取款限制，校验表单后提交取款申请。
 * 服务器返回的数字经 Gson 解析为 Double。
 */
public class DrawContractImpl implements DrawContract.Presenter {

    private DrawContract.View mView;

    public DrawContractImpl(DrawContract.View view) {
        mView = view;
    }

    @Override
    public void getData() {
        // The error handler is empty, so a failed load leaves the view unchanged with no message;
        // the trailing string is the text passed to RequestObserver while the request runs.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getWithdrawDml(),
                map -> mView.showDrawMessageDialog(map),
                throwable -> {
                }, mView.getViewContext(), "加载中...");
    }

    @Override
    public void getRate(String subType) {
        // Passes false where getData passes a loading text; a null rate is ignored, so the view
        // keeps whatever rate it already had.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getVirtualRate(subType),
                rate -> {
                    if (rate != null) {
                        mView.setRate(rate);
                    }
                },
                throwable -> {
                    AppUtil.showShortToast("汇率获取失败，请稍后再试");
                }, mView.getViewContext(), false);
    }

    @Override
    public void commit(UserBank bank, Double rate, Double digital, String money, String pwd, String vCode, String remark,
                       Map limit, Map<String, Object> map) {
        // Until both maps have arrived none of the limit checks can run, so this case shows a
        // short toast rather than the blocking dialog used below.
        if (limit == null || map == null) {
            AppUtil.showShortToast("取款信息加载中，请稍后再试");
            return;
        }
        if (bank == null) {
            showMessage("请先选择取款账户");
            return;
        }
        // Double.parseDouble accepts "12." as 12.0, so a trailing dot is rejected here to make the
        // user finish typing the number.
        if (TextUtils.isEmpty(money) || money.endsWith(".")) {
            showMessage("请输入正确的取款金额");
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            showMessage("请输入正确的取款金额");
            return;
        }
        if (amount <= 0) {
            showMessage("请输入正确的取款金额");
            return;
        }
        // number() turns a missing or unparsable entry into 0, so an absent singleMinLimit lets
        // any positive amount pass the minimum check.
        double min = number(limit.get("singleMinLimit"));
        double max = number(limit.get("singleMaxLimit"));
        double dayMax = number(limit.get("dayMaxLimit"));
        if (amount < min) {
            showMessage("单笔取款金额不能低于" + MathUtil.formatDecimal(min, 2) + "元");
            return;
        }
        // 上限为0表示不限
        if (max > 0 && amount > max) {
            showMessage("单笔取款金额不能高于" + MathUtil.formatDecimal(max, 2) + "元");
            return;
        }
        // The day's total is the server's sumMoney plus this amount: with sumMoney 800, amount 300
        // and dayMax 1000, 1100 exceeds the limit and the request stops.
        if (dayMax > 0 && number(map.get("sumMoney")) + amount > dayMax) {
            showMessage("今日取款总额不能超过" + MathUtil.formatDecimal(dayMax, 2) + "元");
            return;
        }
        // 次数达到上限且限制开启时不允许再取款
        double dayMaxCount = number(limit.get("dayMaxCount"));
        // The count blocks only when dayMaxCountLimit is exactly 1; with dayMaxCount 3, count 3
        // and the flag 0, the check passes.
        if (dayMaxCount > 0 && number(map.get("count")) >= dayMaxCount && number(limit.get("dayMaxCountLimit")) == 1) {
            showMessage("今天提现次数已超限，请明日再申请提款！");
            return;
        }
        // 打码量未通过且不允许未通过取款
        if (map.get("allDmlPass") != null && !Boolean.parseBoolean(map.get("allDmlPass").toString())
                && (limit.get("allowDml") == null || number(limit.get("allowDml")) != 0)) {
            // Reached when allDmlPass is present and not "true" and allowDml is absent or nonzero;
            // only an explicit allowDml of 0 lets an unpassed turnover through.
            showMessage("当前打码量不足，请在打码量足够后再申请提款！");
            return;
        }
        // Type "V" marks a digital-currency account, which additionally needs a nonzero rate and a
        // positive coin amount before submitting.
        boolean isVirtual = "V".equals(bank.getType());
        if (isVirtual) {
            if (rate == null || rate == 0) {
                showMessage("汇率获取失败，请稍后再试");
                return;
            }
            if (digital == null || digital <= 0) {
                showMessage("请输入数字货币数量");
                return;
            }
        }
        if (TextUtils.isEmpty(pwd)) {
            showMessage("请输入取款密码");
            return;
        }
        // A vCode of 1 in the limit map makes the code mandatory; the int cast truncates, so a
        // Gson value of 1.0 compares as 1.
        if ((int) number(limit.get("vCode")) == 1 && TextUtils.isEmpty(vCode)) {
            showMessage("请输入验证码");
            return;
        }
        // A userMemo of 2 makes the remark mandatory; other values let an empty remark through.
        if ((int) number(limit.get("userMemo")) == 2 && TextUtils.isEmpty(remark)) {
            showMessage("请填写取款备注");
            return;
        }

        // money is sent as the entered string, not the parsed double, so the server receives
        // exactly what was typed.
        Map<String, Object> params = new HashMap<>();
        params.put("money", money);
        params.put("cashPassword", pwd);
        params.put("yzmNum", vCode);
        params.put("remark", remark);
        params.put("userBankId", bank.getId());
        // Falls back to the account type when the bank has no withdrawType of its own.
        params.put("withdrawType", TextUtils.isEmpty(bank.getWithdrawType()) ? bank.getType() : bank.getWithdrawType());
        // Only digital accounts send the currency sub type, the coin count and the rate used for
        // conversion.
        if (isVirtual) {
            params.put("virtualType", bank.getSubType());
            params.put("virtualCount", digital);
            params.put("rate", rate);
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).withdraw(params),
                response -> {
                    AppUtil.showShortToast("取款申请已提交，请耐心等待");
                    UserManager.getInstance().manualUpdate(mView.getViewContext());
                    ViewUtil.finish(mView.getViewContext());
                },
                throwable -> {
                    // A failed submit makes the entered code unusable, so the field is cleared and
                    // a new image is requested.
                    mView.clearVaild();
                    reloadValidCode();
                }, mView.getViewContext(), "提交中...");
    }

    /**
     * 提交失败后验证码作废，显示验证码时重新加载
     */
    private void reloadValidCode() {
        // The code views are looked up on the Activity, so any other context skips the reload.
        if (!(mView.getViewContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mView.getViewContext();
        View validLayout = activity.findViewById(R.id.validLayout);
        ImageView validImg = activity.findViewById(R.id.valid_img);
        if (validLayout != null && validImg != null && validLayout.getVisibility() == View.VISIBLE) {
            // The current time in the query makes every reload a different URL, and the reload
            // runs only while the code layout is visible.
            RequestObserver.buildRequestForVcode(activity, App.getBaseUrl() + "/v/vUserCode?_t=" + System.currentTimeMillis(), validImg, true);
        }
    }

    private void showMessage(String msg) {
        new LBDialog.BuildMessage(mView.getViewContext()).creat(msg, "提示", "确定", null, null, null, null);
    }

    /**
     * Accepts a Number (Gson gives Double) or anything whose toString parses; null and unparsable
     * values give 0, which the max checks above treat as no limit.
     */
    private static double number(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
