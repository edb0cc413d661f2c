/*
 * Last recharge step; its behaviour depends on the payment entity's type. onCreate reads the
 * extras, creates the presenter, and leaves with a toast when no pay_entity was passed. Otherwise
 * it shows the name, amount and tip, optionally a captcha row, and wires the submit button to one
 * of three presenter calls: transfer for bank-card accounts, goDetail for other accounts, and
 * onlinePay for online channels. The getters at the end give the presenter the extras read here.
 */
package com.tencent.game.user.money.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.TpPayChannelVO;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.contract.RechargeDetailContract;
import com.tencent.game.user.money.impl.RechargeDetailPresenterImpl;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.util.Date;

/**
 * 充值详情。extras：pay_entity（金额已写入 getMoney）、view_type、rechargeTip、is_need_validCode（1 需要验证码）、
 * scanRemark、rechargeRemarkColor。
 * <ul>
 * <li>银行卡收款账户（bankFlag == 1）：显示收款信息，填写存款人、存款时间、备注后提交转账单；</li>
 * <li>其他收款账户：进入收款二维码页；</li>
 * <li>在线支付通道：提交在线支付。</li>
 * </ul>
 */
public class RechargeDetailActivity extends BaseLBTitleActivity implements RechargeDetailContract.View {

    /**
     * Assigned in onCreate and replaced whenever setPresenter is called.
     */
    private RechargeDetailContract.Presenter mPresenter;
    private BasePayEntity payEntity;
    private String rechargeTip;
    private String rechargeRemarkColor;
    private String scanRemark;
    /**
     * 1 shows the captcha row; the default is 0 when the extra is missing.
     */
    private int isNeedValidCode;

    private EditText etDepositorName;
    private TextView tvDepositTime;
    private LinearLayout remarkLayout;
    private EditText etRemark;
    private LinearLayout validLayout;
    private EditText etValidCode;
    private ImageView ivValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值");
        setContentView(R.layout.activity_recharge_detail);
        // Missing extras give a null entity, which makes onCreate finish early.
        payEntity = getIntent().getExtras() == null ? null : (BasePayEntity) getIntent().getExtras().getSerializable("pay_entity");
        rechargeTip = getIntent().getStringExtra("rechargeTip");
        rechargeRemarkColor = getIntent().getStringExtra("rechargeRemarkColor");
        scanRemark = getIntent().getStringExtra("scanRemark");
        isNeedValidCode = getIntent().getIntExtra("is_need_validCode", 0);
        // The presenter is created before the null check, so it exists even when the screen closes
        // at once.
        mPresenter = new RechargeDetailPresenterImpl(this);
        if (payEntity == null) {
            AppUtil.showShortToast("充值方式不存在");
            finish();
            // Returning here skips all view setup, so nothing reads the null entity.
            return;
        }

        TextView tvPayName = findViewById(R.id.tv_pay_name);
        TextView tvAmount = findViewById(R.id.tv_amount);
        TextView tvTip = findViewById(R.id.tv_recharge_tip);
        etDepositorName = findViewById(R.id.et_depositor_name);
        tvDepositTime = findViewById(R.id.tv_deposit_time);
        remarkLayout = findViewById(R.id.remarkLayout);
        etRemark = findViewById(R.id.et_remark);
        validLayout = findViewById(R.id.validLayout);
        etValidCode = findViewById(R.id.et_valid_code);
        ivValid = findViewById(R.id.valid_img);
        Button btnSubmit = findViewById(R.id.btn_submit);

        tvPayName.setText(payEntity.getName());
        // Shows the amount the bottom sheet stored on the entity, formatted to two decimals.
        tvAmount.setText(MathUtil.formatDecimal(payEntity.getMoney(), 2) + " 元");
        if (!TextUtils.isEmpty(rechargeTip)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(StringUtil.makeHtml(rechargeTip));
        }
        // A captcha is loaded only when the extra is 1, and tapping the image loads a new one.
        if (isNeedValidCode == 1) {
            validLayout.setVisibility(View.VISIBLE);
            loadValidCode();
            ivValid.setOnClickListener(v -> loadValidCode());
        }

        // bankFlag 1 marks a bank-card account. Accounts with bankFlag 2 are sent to the wallet
        // page by the bottom sheet, so the next branch handles the remaining account types.
        boolean isBankTransfer = payEntity instanceof PayAccountVO && ((PayAccountVO) payEntity).getBankFlag() == 1;
        if (isBankTransfer) {
            showBankInfo((PayAccountVO) payEntity);
            btnSubmit.setText("提交");
            btnSubmit.setOnClickListener(v -> submitTransfer());
        } else if (payEntity instanceof PayAccountVO) {
            // 扫码账户：验证码和备注在二维码页填写
            validLayout.setVisibility(View.GONE);
            btnSubmit.setText("下一步");
            // The amount is sent as a string: a money value of 100.0 is passed as "100.0". The
            // second argument is always empty here.
            btnSubmit.setOnClickListener(v -> mPresenter.goDetail((PayAccountVO) payEntity, "",
                    String.valueOf(payEntity.getMoney())));
        } else if (payEntity instanceof TpPayChannelVO) {
            btnSubmit.setText("立即支付");
            btnSubmit.setOnClickListener(v -> {
                // The captcha is required only while its row is visible, that is, when
                // is_need_validCode was 1.
                if (validLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etValidCode.getText().toString().trim())) {
                    AppUtil.showShortToast("请填写验证码！");
                    return;
                }
                // Sends the trimmed captcha, which may be empty when no captcha row is shown, and
                // an empty fourth argument.
                mPresenter.onlinePay((TpPayChannelVO) payEntity, etValidCode.getText().toString().trim(), "",
                        String.valueOf(payEntity.getMoney()));
            });
        }
    }

    private void showBankInfo(PayAccountVO account) {
        findViewById(R.id.layout_bank_info).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_depositor).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_bank_name)).setText(account.getBankName());
        ((TextView) findViewById(R.id.tv_bank_account)).setText(account.getAccount());
        ((TextView) findViewById(R.id.tv_bank_owner)).setText(account.getOwner());
        ((TextView) findViewById(R.id.tv_bank_address)).setText(account.getBankAddress());
        findViewById(R.id.tv_copy_account).setOnClickListener(v -> copy(account.getAccount()));
        findViewById(R.id.tv_copy_owner).setOnClickListener(v -> copy(account.getOwner()));
        // The deposit time starts at now and is replaced when a time is picked.
        tvDepositTime.setText(StringUtil.getSSStringDate(new Date()));
        tvDepositTime.setOnClickListener(v -> new LBDialog.BuildTimePicker(v.getContext()).create(getSupportFragmentManager(),
                Type.ALL, 8, (timePickerDialog, millSeconds) -> {
                    // The picker is dismissed before the label is updated with the chosen time.
                    timePickerDialog.dismiss();
                    tvDepositTime.setText(StringUtil.getSSStringDate(new Date(millSeconds)));
                }));
        // The depositor name is prefilled in a callback, only when the user has a non-empty full
        // name; the field stays editable.
        UserManager.getInstance().getUserInfo(null, null, userInfo -> {
            if (userInfo != null && userInfo.getUserInfo() != null && !TextUtils.isEmpty(userInfo.getUserInfo().getFullName())) {
                etDepositorName.setText(userInfo.getUserInfo().getFullName());
            }
        });
        // 备注状态 0（或未设置）时显示备注
        if (account.getOrderRemarkStatus() == null || account.getOrderRemarkStatus() == 0) {
            // When the account has its own remark text, it becomes the hint rather than the value,
            // so the field still submits empty unless the user types.
            remarkLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(account.getOrderRemark())) {
                etRemark.setHint(account.getOrderRemark());
            }
        }
    }

    private void submitTransfer() {
        String name = etDepositorName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtil.showShortToast("请填写存款人姓名！");
            return;
        }
        // Same captcha rule as the online payment: checked only when the row is visible.
        if (validLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etValidCode.getText().toString().trim())) {
            AppUtil.showShortToast("请填写验证码！");
            return;
        }
        // The remark is sent only when its row is shown, otherwise "". The deposit time is sent as
        // the label's displayed text.
        mPresenter.transfer(payEntity, name, etValidCode.getText().toString().trim(),
                remarkLayout.getVisibility() == View.VISIBLE ? etRemark.getText().toString().trim() : "",
                tvDepositTime.getText().toString());
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service or empty text, nothing is copied and no toast is shown.
        if (clipboard != null && !TextUtils.isEmpty(text)) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            AppUtil.showShortToast("已复制");
        }
    }

    private void loadValidCode() {
        // Uses the /v/vUserCode endpoint with a _t timestamp so every load fetches a new image.
        RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vUserCode?_t=" + System.currentTimeMillis(), ivValid, true);
    }

    @Override
    public Context getViewContext() {
        // The activity itself serves as the presenter's context.
        return this;
    }

    @Override
    public String getRechargeTip() {
        return rechargeTip;
    }

    @Override
    public String getRechargeRemarkColor() {
        return rechargeRemarkColor;
    }

    @Override
    public String getScanRemark() {
        return scanRemark;
    }

    @Override
    public int getIsNeedValidCode() {
        // Returns the raw extra value, where 1 means a captcha is required.
        return isNeedValidCode;
    }

    @Override
    public void setPresenter(RechargeDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
