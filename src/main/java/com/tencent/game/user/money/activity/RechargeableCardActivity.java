/*
 * Recharges the account with a prepaid card. submit reads the card number and password, and it
 * shows a message dialog and stops if either is empty. Otherwise it sends both to the server. On
 * success it refreshes the user's data and shows a confirmation whose button closes the screen.
 */
package com.tencent.game.user.money.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;

/**
 * 充值卡充值：输入卡号和卡密，成功后刷新余额。
 */
public class RechargeableCardActivity extends BaseLBTitleActivity {

    private EditText etCardNo;
    private EditText etCardPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值卡");
        setContentView(R.layout.activity_rechargeable_card);
        etCardNo = findViewById(R.id.et_card_no);
        etCardPwd = findViewById(R.id.et_card_pwd);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Both inputs are trimmed, so whitespace-only entries count as empty.
        String cardNo = etCardNo.getText().toString().trim();
        String cardPwd = etCardPwd.getText().toString().trim();
        // The card number is checked first, so only one missing-field message shows at a time.
        if (TextUtils.isEmpty(cardNo)) {
            showMessage("请输入充值卡卡号");
            return;
        }
        if (TextUtils.isEmpty(cardPwd)) {
            showMessage("请输入充值卡密码");
            return;
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).rechargeCard(cardNo, cardPwd),
                response -> {
                    // Refreshes the user's data after a successful recharge, which the class doc
                    // says updates the balance.
                    UserManager.getInstance().manualUpdate(this);
                    // The dialog's callback finishes the activity, so the screen closes only after
                    // the user confirms.
                    new LBDialog.BuildMessage(this).creat("充值成功", "提示", "确定", null, null, null, context -> finish());
                }, throwable -> {
                }, this, "充值中...");
    }

    /**
     * A single-button dialog whose dismissal runs no callback, so the user stays on the form.
     */
    private void showMessage(String msg) {
        new LBDialog.BuildMessage(this).creat(msg, "提示", "知道了", null, null, null, null);
    }
}
