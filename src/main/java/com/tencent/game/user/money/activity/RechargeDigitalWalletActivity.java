/*
 * Runs the screen for paying into a digital-currency wallet: it shows the receiving account,
 * address and QR code from the PayAccountVO in the launching Intent, and keeps the currency-count
 * and money-amount fields converted into each other at the current rate. The presenter is created
 * in onCreate and asked for the rate and the recharge config; its answers arrive through setRate
 * and setRechargeConfig, which set the rate, the per-order limits and which optional fields show.
 * transfer validates the fields against that shared state and hands the order to the presenter.
 */
package com.tencent.game.user.money.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.RechargeConfig;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.contract.RechargeDigitalWalletContract;
import com.tencent.game.user.money.impl.RechargeDigitalImpl;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.VirtualRateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RechargeDigitalWalletActivity extends AppCompatActivity implements RechargeDigitalWalletContract.View {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.depositor_time)
    TextView depositorTime;
    @BindView(R.id.depositor_name)
    EditText depositorName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.remarkOnlineLayout)
    LinearLayout remarkOnlineLayout;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.remarkLayout)
    LinearLayout remarkLayout;
    @BindView(R.id.valid)
    EditText valid;
    @BindView(R.id.valid_code)
    ImageView validCode;
    @BindView(R.id.validLayout)
    LinearLayout validLayout;
    @BindView(R.id.pay)
    Button pay;
    @BindView(R.id.tv_wallet_address)
    TextView tvWalletAddress;
    @BindView(R.id.wallet_address_copy)
    TextView walletAddressCopy;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.et_currency_count)
    EditText etCurrencyCount;
    @BindView(R.id.tv_amount)
    EditText tvAmount;
    @BindView(R.id.et_orderid)
    EditText etOrderid;
    @BindView(R.id.layout_despositer_name)
    LinearLayout layoutDespositerName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_own)
    TextView tvOwn;

    private RechargeDigitalWalletContract.Presenter mPresenter;
    private PayAccountVO mPayEntity;
    private String rechargeTip = "";
    /**
     * Rate and both limits start at 0 until the presenter answers, so transfer refuses to submit
     * while rate is still 0, and a max of 0 means checkMoney applies no upper limit.
     */
    private Double rate = 0d, maxAmount = 0d, minAmount = 0d;
    private DecimalFormat df = new DecimalFormat("#.00");
    private double inputMoney;
    private String virtualType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_digital_wallet);
        ButterKnife.bind(this);
        // The launching Intent must carry a PayAccountVO under "paywallet"; initView reads it at
        // once, with no null check.
        mPayEntity = (PayAccountVO) this.getIntent().getSerializableExtra("paywallet");
        inputMoney = getIntent().getDoubleExtra("inputMoney", 0d);
        virtualType = getIntent().getStringExtra("virtualType");
        // When the Intent gives no currency type, or an empty one, the screen falls back to "USDT"
        // for the rate request.
        if (virtualType == null || StringUtil.isEmpty(virtualType)) {
            virtualType = "USDT";
        }
        mPresenter = new RechargeDigitalImpl(this);
        // Views are filled before the two presenter requests, so the callbacks find the fields
        // already populated.
        initView();
        mPresenter.getRate(virtualType);
        mPresenter.getRechargeConfig(mPayEntity);
    }

    private void initView() {
        tvAccount.setText(mPayEntity.getAccount());
        tvWalletAddress.setText(mPayEntity.getBankAddress());
        tvOwn.setText(mPayEntity.getOwner());
        mPresenter.setQRcode(ivQrcode, mPayEntity.getQrCode());
        depositorTime.setText(StringUtil.getSSStringDate(new Date()));

        // The depositor-name row appears only when the user profile has a full name; that name is
        // then made read-only, so transfer's empty-name check passes.
        UserManager.getInstance().getUserInfo(null, null, userRespVO -> {
            String fullName = userRespVO.getUserInfo().getFullName();
            if (TextUtils.isEmpty(fullName)) return;
            layoutDespositerName.setVisibility(View.VISIBLE);
            depositorName.setText(fullName);
            depositorName.setFocusable(false);
            depositorName.setInputType(InputType.TYPE_NULL);
        });
        tvAmount.requestFocus();
        // Conversion from the currency count runs only once the text has been unchanged for 1500
        // ms, so it does not fire on every keystroke; debounce emits off the main thread, so
        // observeOn brings it back before views are touched.
        RxTextView.afterTextChangeEvents(etCurrencyCount)
                .debounce(1500, TimeUnit.MILLISECONDS)
                .map(e -> e.editable().toString())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    calculateRate(value);
                });
        // Leaving the field converts at once, with isAutoFill true, instead of waiting for the
        // debounce.
        etCurrencyCount.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                calculateRate(etCurrencyCount.getText().toString(), true);
            }
        });

        // Same debounce-and-blur pair for the amount field, converting in the other direction
        // through calculateRateByAmount.
        RxTextView.afterTextChangeEvents(tvAmount)
                .debounce(1500, TimeUnit.MILLISECONDS)
                .map(e -> e.editable().toString())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    calculateRateByAmount(value);
                });
        tvAmount.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                calculateRateByAmount(tvAmount.getText().toString(), true);
            }
        });
    }

    @OnClick({R.id.depositor_time, R.id.valid_code, R.id.pay, R.id.wallet_address_copy, R.id.tv_rate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.valid_code:
                // The timestamp in the query makes every captcha URL different, so a fresh image
                // is fetched on each tap.
                RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vUserCode?_t=" + System.currentTimeMillis(), validCode, true);
                break;
            case R.id.pay:
                transfer();
                break;
            case R.id.depositor_time:
                showTimePacker((TextView) view);
                break;
            case R.id.wallet_address_copy:
                copy(tvWalletAddress.getText().toString());
                break;
            case R.id.tv_rate:
                mPresenter.getRate(virtualType);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: rate known, count above 0, amount
     * present, amount in range, then the visible depositor, remark and captcha fields.
     */
    private void transfer() {
        String currencyCount = etCurrencyCount.getText().toString();
        String amount = tvAmount.getText().toString().trim();
        if (rate == 0d) {
            AppUtil.showShortToast("无法获取实时汇率,请稍后再试！");
            return;
        }
        double count;
        try {
            count = TextUtils.isEmpty(currencyCount) ? 0 : Double.parseDouble(currencyCount);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count == 0) {
            AppUtil.showShortToast("请输入货币数量！");
            return;
        }
        // With no amount typed, it asks calculateRate to derive one from the count and then
        // re-enters transfer to run every check again.
        if (TextUtils.isEmpty(amount)) {
            calculateRate(currencyCount);
            transfer();
            return;
        }

        // Both the typed amount and count × rate must fall in the limits; for example count 10 at
        // rate 7.0 gives 70.0, which fails when maxAmount is 50 even if the typed amount is
        // smaller.
        Double money = (Double.parseDouble(currencyCount) * rate);
        if (checkMoney(amount)) return;
        if (checkMoney(String.valueOf(money))) return;

        String orderId = etOrderid.getText().toString().trim();
        String depositorName = this.depositorName.getEditableText().toString().trim();
        if (layoutDespositerName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(depositorName)) {
            AppUtil.showShortToast("请填写存款人姓名！");
            return;
        }
        if (remarkLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etRemark.getEditableText().toString().trim())) {
            AppUtil.showShortToast("请填写备注信息！");
            return;
        }
        String regex = "^[`~!@#$%^&*()_\\-+<>?:\"={},./\\;'\\[\\]\u00b7\uff01#\uffe5\uff08\u2014\u2014\uff09\uff1a\uff1b\u201c\u201d\u2018\u2019\u3001\uff0c|\u300a\u3002\u300b\u2026\u2026\uff1f\u3001\u3010\u3011\\u4E00-\\u9FA5A-Za-z0-9_]+$";
        if (remarkLayout.getVisibility() == View.VISIBLE && !StringUtil.matcher(etRemark.getEditableText().toString().trim(), regex)) {
            AppUtil.showShortToast("备注信息不能包含特殊字符及表情符号！");
            return;
        }
        if (validLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(valid.getEditableText().toString().trim())) {
            AppUtil.showShortToast("请填写验证码！");
            return;
        }
        mPresenter.postRecharge(mPayEntity, rate,
                Double.parseDouble(currencyCount),
                Double.parseDouble(amount), orderId, depositorName,
                valid.getText().toString(),
                etRemark.getEditableText().toString().trim(),
                depositorTime.getText().toString());
    }

    /**
     * Returns true when it has shown an error dialog, so a true result means the caller must stop.
     * Text that does not parse fails; with min 100 and max 0 an input of 5000 passes and 50 fails.
     */
    private boolean checkMoney(String amount) {
        Double amountValue;
        try {
            amountValue = Double.parseDouble(amount);
        } catch (Exception e) {
            new LBDialog.BuildMessage(this).creat("金额输入错误", "提示", "我知道了", null, null, null, null);
            return true;
        }
        if ((maxAmount != 0 && amountValue > maxAmount) || amountValue < minAmount) {
            new LBDialog.BuildMessage(this).creat("充值金额范围错误", "提示", "我知道了", null, null, null, null);
            return true;
        }
        return false;
    }

    @Override
    public void setRechargeConfig(RechargeConfig rechargeConfig) {

        // The per-order limits come from the pay account passed in the Intent, not from the
        // RechargeConfig argument.
        this.maxAmount = mPayEntity.getMaxAmountPerOrder();
        this.minAmount = mPayEntity.getMinAmountPerOrder();
        tvAmount.setHint(minAmount + " - " + maxAmount);
        if (!TextUtils.isEmpty(rechargeConfig.getRechargeTip())) {
            rechargeTip = rechargeConfig.getRechargeTip();
        }

        // The remark row is shown when the account's remark status is null or 0; the account's
        // remark text, if any, becomes the hint.
        if (mPayEntity.getOrderRemarkStatus() == null || mPayEntity.getOrderRemarkStatus() == 0) {//显示备注
            remarkLayout.setVisibility(View.VISIBLE);
            if (null != mPayEntity.getOrderRemark() && !TextUtils.isEmpty(mPayEntity.getOrderRemark())) {
                etRemark.setHint(mPayEntity.getOrderRemark());
                showHintColor(etRemark, rechargeConfig.getRechargeRemarkColor());
            }
        }
        // The captcha row appears only when the config flag equals 1, and the first image is
        // requested right away.
        boolean needValidateCode = rechargeConfig.getValidateCodeEnabled() == 1;//显示验证码
        if (needValidateCode) {
            validLayout.setVisibility(View.VISIBLE);
            RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vUserCode?_t=" + System.currentTimeMillis(), validCode, true);
        } else {
            validLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setRate(Double rate) {
        // Stores the rate used by every later conversion and by transfer's rate check.
        this.rate = rate;
        tvRate.setText(rate.toString());
        // Refills only when one of the two fields is empty: an inputMoney from the Intent is put
        // into the amount field and converted, otherwise the count field's text is converted.
        if (StringUtil.isEmpty(tvAmount.getText().toString()) ||
                StringUtil.isEmpty(etCurrencyCount.getText().toString())) {
            if (inputMoney != 0) {
                String amount = String.valueOf(inputMoney);
                tvAmount.setText(amount);
                calculateRateByAmount(tvAmount.getText().toString(), true);
            } else {
                calculateRate(etCurrencyCount.getText().toString(), true);
            }
        }
    }


    private void calculateRateByAmount(String amount) {
        calculateRateByAmount(amount, false);
    }

    private void calculateRateByAmount(String amount, boolean isAutoFill) {
        // Conversion is delegated to VirtualRateUtil together with the current rate and limits.
        if (amount.length() > 0) {
            VirtualRateUtil.calculateRateByAmount(amount, rate, minAmount, maxAmount, etCurrencyCount, tvAmount, isAutoFill);
        } else {
            // An emptied amount clears the currency count, except while that field has focus, so
            // text the user is typing there is not wiped.
            if (!StringUtil.isEmpty(etCurrencyCount.getText().toString()) && !etCurrencyCount.isFocused()) {
                etCurrencyCount.setText("");
            }
        }
    }

    /**
     * Debounced path: passes isAutoFill false, while the focus-loss and setRate paths pass true.
     */
    private void calculateRate(String currencyCount) {
        calculateRate(currencyCount, false);
    }

    private void calculateRate(String currencyCount, boolean isAutoFill) {
        if (currencyCount.length() > 0) {
            VirtualRateUtil.calculateRateByDigital(currencyCount, rate, minAmount, maxAmount, etCurrencyCount, tvAmount, isAutoFill);
        } else {
            // Mirror of calculateRateByAmount: an emptied count clears the amount unless the
            // amount field has focus.
            if (!StringUtil.isEmpty(tvAmount.getText().toString()) && !tvAmount.isFocused()) {
                tvAmount.setText("");
            }
        }

    }


    @Override
    public String getRechargeTip() {
        return rechargeTip;
    }

    @Override
    public void setPresenter(RechargeDigitalWalletContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 复制内容到剪贴板
     */
    private void copy(String copyStr) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, copyStr);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // Copies the wallet address as plain text with no label, then confirms with a toast.
        AppUtil.showShortToast("已复制到剪切板");
    }

    /**
     * Leaves the default hint color when the config gives none, and ignores a value
     * Color.parseColor cannot read instead of crashing.
     */
    private void showHintColor(EditText editText, String rechargeRemarkColor) {
        if (TextUtils.isEmpty(rechargeRemarkColor)) return;

        try {
            editText.setHintTextColor(Color.parseColor(rechargeRemarkColor));
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * The chosen time is formatted the same way as the initial value from initView and written
     * back into the tapped TextView.
     */
    public void showTimePacker(TextView textView) {
        new LBDialog.BuildTimePicker(this)
                .create(getSupportFragmentManager(), (timePickerView, millseconds) ->
                        textView.setText(StringUtil.getSSStringDate(new Date(millseconds))));
    }
}
