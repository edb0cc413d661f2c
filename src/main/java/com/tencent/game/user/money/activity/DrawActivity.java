/*
 * Runs a two-stage withdrawal screen. onCreate asks the presenter for data, and the result comes
 * back through showDrawMessageDialog as a map. That map holds today's withdrawal count and total,
 * a list of per-deposit wagering ("dml") rows, pass flags and a nested "limit" map, and it fills a
 * ListView with those rows. The first tap on the button swaps the list for a withdrawal form built
 * from the same maps, plus user info and system config that arrive through callbacks. Later taps
 * hand the form to the presenter's commit. Choosing a tab or an account changes currentBank, which
 * resetBank redraws. For accounts that are not bank cards, the money field and the coin field are
 * converted into each other through VirtualRateUtil, using the rate delivered to setRate.
 */
package com.tencent.game.user.money.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.UserBank;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.UserBankManagerActivity;
import com.tencent.game.user.money.contract.DrawContract;
import com.tencent.game.user.money.impl.DrawContractImpl;
import com.tencent.game.user.yuebao.activity.YuEBaoActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.VirtualRateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DrawActivity extends BaseActivity implements DrawContract.View{
    //取款按钮
    private Button     mButton;
    //取款金额
    private double mRealMoney, mCountFreeMoney, mRechargeMoney, mDmlMoney;
    //取款密码
    private String     mCashPassword, mCashMoney, mYzmNum;
    private LinearLayout mLayout;
    /**
     * Response map passed to showDrawMessageDialog. It stays null until that call, and the
     * form-building branch of the button checks for this.
     */
    private Map<String, Object> mMap;
    /**
     * The "limit" entry of mMap. Its numbers come out of Gson as Double, so toString gives text
     * like "0.0" or "2.0", and casts to Double are used throughout.
     */
    private Map    mLimit;
    private DrawContract.Presenter mPresenter;

    /**
     * Combined with RoundingMode.UP (set in onCreate), this keeps at most two decimals and rounds
     * away from zero. For example, 12.341 becomes "12.35" and 5.0 becomes "5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    EditText recharge_valid_code  ;
    String message;

    private EditText recharge_money;
    LinearLayout validLayout;
    EditText ed_drawRemarks;
    TextView tvRate;
    TextView recharge_real_money;
    LinearLayout digitalLayout;
    EditText etDigital;
    private FrameLayout bindLayout;
    private TextView bank_name;
    private TextView bank_account;
    private TextView bank_address;
    private TextView remark;
    private LinearLayout bankTypeLayout;
    private TabLayout tabLayout;
    private UserBank currentBank;
    private String currentRemark;
    private CompositeDisposable compositeDisposable ;

    /**
     * Coins per money unit for virtual accounts. It is zeroed in resetBank and replaced by
     * setRate. The two limits below are parsed from mLimit when the form is built and stay 0 if
     * parsing fails.
     */
    private Double rate = 0d;
    private Double maxAmount = 0d;
    private Double minAmount = 0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mButton = findViewById(R.id.goonDraw);
        // The presenter gets this activity as its view. setPresenter can later replace the
        // reference.
        mPresenter = new DrawContractImpl(this);
        compositeDisposable = new CompositeDisposable();

        mPresenter.getData();
        decimalFormat.setRoundingMode(RoundingMode.UP);
        // The button's label doubles as the stage flag. It reads "确认" only after the form has been
        // built (set at the end of the else branch), so the first tap builds the form and later
        // taps submit it.
        mButton.setOnClickListener(view -> {
            if(mButton.getText().toString().equals("确认")){
                View newView;
                // Building the form clears mLayout before adding the form view, so child 0 is the
                // form here and no longer the wagering list.
                newView = mLayout.getChildAt(0);
                EditText recharge_money_et = newView.findViewById(R.id.recharge_money);
                EditText recharge_password = newView.findViewById(R.id.recharge_password);
                recharge_valid_code = newView.findViewById(R.id.valid_code);
                // ed_drawRemarks is assigned only when the form is built, so this check stops a
                // submit before any form exists.
                if (ed_drawRemarks != null) {
                    Double digital = 0d;
                    // A coin amount is sent only when the coin field is visible (resetBank shows
                    // it for type "V" accounts) and holds text. Otherwise 0 is sent.
                    if (etDigital.getVisibility() == View.VISIBLE && etDigital.getText().length() > 0) {
                        digital = Double.parseDouble(etDigital.getText().toString());
                    }
                    // Raw field text goes to the presenter together with both maps, so checks on
                    // amount, password, captcha and remark happen in commit and not here.
                    mPresenter.commit(currentBank, rate, digital, recharge_money_et.getText().toString(), recharge_password.getText().toString(), recharge_valid_code.getEditableText().toString().trim(),ed_drawRemarks.getText().toString().trim(),mLimit,mMap);
                }
            } else {
                mLayout.removeAllViews();
                View newView;
                newView = LayoutInflater.from(view.getContext()).inflate(R.layout.view_draw_dml, null);
                // If the response has not arrived yet, the old views are already removed and
                // nothing is added in their place.
                if(mMap != null){
                    TextView leftRecharge = newView.findViewById(R.id.leftRecharge);
                    TextView money = newView.findViewById(R.id.balance);
                    bank_name = newView.findViewById(R.id.bank_name);
                    bank_account = newView.findViewById(R.id.bank_account);
                    bank_address = newView.findViewById(R.id.bank_address);
                    recharge_real_money = newView.findViewById(R.id.recharge_real_money);
                    remark = newView.findViewById(R.id.remark);
                    ed_drawRemarks = newView.findViewById(R.id.ed_drawRemarks);
                    validLayout = newView.findViewById(R.id.validLayout);
                    recharge_money = newView.findViewById(R.id.recharge_money);
                    tvRate = newView.findViewById(R.id.tv_rate);
                    digitalLayout = newView.findViewById(R.id.layout_digital);
                    etDigital = newView.findViewById(R.id.et_digital);
                    bindLayout = newView.findViewById(R.id.layout_bind_bank);
                    EditText recharge_password = newView.findViewById(R.id.recharge_password);
                    ImageView valid_img=  newView.findViewById(R.id.valid_img);
                    // "count" and "sumMoney" are today's number of withdrawals and their total,
                    // shown in the header line.
                    String s = decimalFormat.format(mMap.get("count"));
                    String ms = decimalFormat.format(mMap.get("sumMoney"));
                    leftRecharge.setText(StringUtil.makeHtml(" 今日已提款<font color='red'>" + s + "</font>次,总计<font color='red'>" + ms + "</font>元"));

                    // The user info arrives through a callback, so the balance, account fields and
                    // tabs may fill in after the form has been added at the end of this branch.
                    // The starting account is the bank card if there is one, otherwise the virtual
                    // account. The direct account can only be reached through its tab.
                    UserManager.getInstance().getUserInfo(null, null, userInfo -> {
                        money.setText("当前余额 "+ MathUtil.formatDecimal(userInfo.getExtInfo().getMoney().doubleValue(), 2) + "元");
                        UserBank bank = userInfo.getUserBank();
                        UserBank vBank = userInfo.getUserVirtual();
                        UserBank dBank = userInfo.getUserDirect();
                        currentBank = bank != null ? bank : vBank;
                        // resetBank writes into bank_name, bank_account and the other form views
                        // assigned just above, so it must run after those assignments.
                        resetBank();
                        tabLayout = newView.findViewById(R.id.tablayout);
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                // The tags are the ones set when tabs are added below. Tag "Y"
                                // opens YuEBaoActivity with request code 1, and onActivityResult
                                // closes this screen when that activity returns RESULT_OK.
                                String tag = (String) tab.getTag();
                                if (tag.equals("Y")) {
                                    Intent intent = new Intent(newView.getContext(), YuEBaoActivity.class);
                                    startActivityForResult(intent, 1);
                                } else {
                                    // Each account tab is added only when its account is non-null,
                                    // so a selected tab points currentBank at an existing account.
                                    // Any other tag leaves currentBank unchanged.
                                    switch (tag) {
                                        case "B":
                                            currentBank = bank;
                                            break;
                                        case "D":
                                            currentBank = dBank;
                                            break;
                                        case "V":
                                            currentBank = vBank;
                                            break;
                                    }
                                    resetBank();
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                        // Tabs are added inside the config callback, after the listener is
                        // registered. TabLayout selects the first tab that is added, so the
                        // listener runs for it.
                        ConstantManager.getInstance().getSystemConfig(DrawActivity.this, false, systemConfig -> {
                            // The bank-card tab depends only on the account existing. The virtual
                            // and direct tabs need both their config flag set to "1" and an
                            // account. The "Y" tab needs only its flag.
                            boolean isVirtualOpen = systemConfig.is_virtual_open != null && systemConfig.is_virtual_open.equals("1");
                            if (bank != null) {
                                tabLayout.addTab(tabLayout.newTab().setText("银行卡").setTag("B"));
                            }
                            if (isVirtualOpen && vBank != null) {
                                tabLayout.addTab(tabLayout.newTab().setText("虚拟币").setTag("V"));
                            }
                            if (systemConfig.is_direct_open != null && systemConfig.is_direct_open.equals("1")) {
                                if (dBank != null) {
                                    tabLayout.addTab(tabLayout.newTab().setText("免提直充").setTag("D"));
                                }
                            }
                            if (systemConfig.yubao_is_open != null && systemConfig.yubao_is_open.equals("1")) {
                                tabLayout.addTab(tabLayout.newTab().setText("转出至余额宝").setTag("Y"));
                            }
                            // Opens the account chooser in choose mode, filtered by the current
                            // account's type, with request code 0. The chosen account comes back
                            // in onActivityResult.
                            newView.findViewById(R.id.layout_bind_bank).setOnClickListener(bindView -> {
                                Intent intent = new Intent(newView.getContext(), UserBankManagerActivity.class);
                                intent.putExtra("isChoose", true);
                                intent.putExtra("type", currentBank.getType());
                                startActivityForResult(intent, 0);
                            });
                        });
                    });

                    //添加备注
                    if (mLimit.get("userMemo") != null) {
                        // userMemo is a Double, so its text is compared as "0.0" or "2.0". A value
                        // of 0 hides the remark field, 2 marks it as required in the hint, and any
                        // other value makes it optional.
                        if (mLimit.get("userMemo").toString().equals("0.0")) {
                            ed_drawRemarks.setVisibility(View.GONE);
                        } else {
                            ed_drawRemarks.setVisibility(View.VISIBLE);
                            ed_drawRemarks.setHint(mLimit.get("userMemo").toString().equals("2.0") ? "取款备注必填" : "请填写备注");
                        }
                    } else {
                        ed_drawRemarks.setVisibility(View.GONE);
                    }
                    try{
                        // maxAmount is parsed first, so if only the minimum fails to parse, the
                        // new maximum is kept and the minimum keeps its earlier value.
                        maxAmount = Double.valueOf(mLimit.get("singleMaxLimit").toString());
                        minAmount = Double.valueOf(mLimit.get("singleMinLimit").toString());
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    String countFree = decimalFormat.format(mLimit.get("counterFee"));
                    // A missing counterFeeMode is treated as 0. Mode "0" means counterFee is a
                    // flat amount. Any other mode means it is a percentage of the withdrawal
                    // amount.
                    String countFreeMode = decimalFormat.format(mLimit.get("counterFeeMode") != null ? mLimit.get("counterFeeMode"): 0);
                    String minMoney = decimalFormat.format(mLimit.get("singleMinLimit"));
                    String maxMoney = decimalFormat.format(mLimit.get("singleMaxLimit"));
                    String maxCountMoney = decimalFormat.format(mLimit.get("dayMaxLimit"));
                    String maxCount = decimalFormat.format(mLimit.get("dayMaxCount"));
                    String remark = "";
                    int vCodeStatus = 0;
                    if (mLimit.get("vCode") != null) {
                        // vCode arrives as a Double such as 1.0 and is truncated to int. Only 1
                        // shows the captcha row.
                        vCodeStatus = (int) Double.parseDouble(mLimit.get("vCode").toString());
                    }

                    // The amount starts at 0, so in percentage mode the first fee is 0. For
                    // example, with fee "2", mode "1" and 500 typed, the fee later becomes 500 * 2
                    // / 100 = 10.
                    mRechargeMoney = 0;
                    mCountFreeMoney = countFreeMode.equals("0") ? Double.parseDouble(countFree) : mRechargeMoney * Double.parseDouble(countFree) / 100;
                    mDmlMoney = Double.parseDouble(mMap.get("sumAllDeduct").toString());
                    String content;
                    // The fee is only charged once today's count has reached dayMaxCount. With
                    // amount 500, fee 10 and deduction 20, a count of 3 against a limit of 3 gives
                    // 470, while a count of 2 gives 480.
                    if (((Double) mMap.get("count")) >= ((Double) mLimit.get("dayMaxCount"))) {
                        mRealMoney = mRechargeMoney - mCountFreeMoney - mDmlMoney;
                        content = "取款金额 <font color='red'>" + decimalFormat.format(mRechargeMoney) + "元</font> - 手续费 <font color='red'>" + decimalFormat.format(mCountFreeMoney) + "</font> - 打码量费用 <font color='red'>" + decimalFormat.format(mDmlMoney) + "</font> = 实收金额 <font color='red'>" + decimalFormat.format(mRealMoney) + "元</font>";
                    } else {
                        mRealMoney = mRechargeMoney - mDmlMoney;
                        content = "取款金额 <font color='red'>" + decimalFormat.format(mRechargeMoney) + "元</font> - 打码量费用 <font color='red'>" + decimalFormat.format(mDmlMoney) + "</font> = 实收金额 <font color='red'>" + decimalFormat.format(mRealMoney) + "元</font>";
                    }
                    recharge_real_money.setText(StringUtil.makeHtml(content));
                    // The hint shows the range "min-max", or only the minimum when the maximum
                    // formats as "0". For example, 100 and 50000 give "100-50000".
                    recharge_money.setHint((minMoney + (maxMoney.equals("0") ? "" : "-" + maxMoney)));

                    // Waits for a 1.5 s pause in typing before converting coins to money. debounce
                    // emits on a background scheduler, which is why observeOn(mainThread) is
                    // needed before the field is touched.
                    RxTextView.afterTextChangeEvents(etDigital)
                            .debounce(1500, TimeUnit.MILLISECONDS)
                            .map(se -> se.editable().toString())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(text -> {
                                calculateRateByDigital(text);
                            });
                    // Leaving the coin field converts at once with the second flag set to true,
                    // without waiting for the debounce.
                    etDigital.setOnFocusChangeListener((v, hasFocus) -> {
                        if (!hasFocus) {
                            calculateRateByDigital(etDigital.getText().toString(), true);
                        }
                    });

                    // The same debounced conversion in the other direction: the typed money amount
                    // updates the coin field.
                    RxTextView.afterTextChangeEvents(recharge_money)
                            .debounce(1500, TimeUnit.MILLISECONDS)
                            .map(se -> se.editable().toString())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(text -> {
                                calculateRateByAmount(text);
                            });
                    // Leaving the amount field converts immediately with the flag set to true.
                    recharge_money.setOnFocusChangeListener((v, hasFocus) -> {
                        if (!hasFocus) {
                            calculateRateByAmount(recharge_money.getText().toString(), true);
                        }
                    });

                    // This watcher has no debounce and redraws the fee breakdown on every edit,
                    // alongside the debounced conversion above.
                    recharge_money.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Text ending in "." is skipped, so a half-typed value like "12."
                            // leaves the previous breakdown in place. Empty text counts as 0.
                            if (!editable.toString().endsWith(".")) {
                                String content;
                                if (!TextUtils.isEmpty(editable.toString())) {
                                    mRechargeMoney = Double.parseDouble(editable.toString());
                                } else {
                                    mRechargeMoney = 0;
                                }
                                // The fee is recomputed on each edit because in percentage mode it
                                // depends on the amount. The same count-versus-dayMaxCount rule as
                                // above decides whether the fee is subtracted.
                                mCountFreeMoney = countFreeMode.equals("0") ? Double.parseDouble(countFree) : mRechargeMoney * Double.parseDouble(countFree) / 100;
                                if (((Double) mMap.get("count")) >= ((Double) mLimit.get("dayMaxCount"))) {
                                    mRealMoney = mRechargeMoney - mCountFreeMoney - mDmlMoney;
                                    content = "取款金额 <font color='red'>" + decimalFormat.format(mRechargeMoney) + "元</font> - 手续费 <font color='red'>" + decimalFormat.format(mCountFreeMoney) + "</font> - 打码量费用 <font color='red'>" + decimalFormat.format(mDmlMoney) + "</font> = 实收金额 <font color='red'>" + decimalFormat.format(mRealMoney) + "元</font>";
                                } else {
                                    mRealMoney = mRechargeMoney - mDmlMoney;
                                    content = "取款金额 <font color='red'>" + decimalFormat.format(mRechargeMoney) + "元</font> - 打码量费用 <font color='red'>" + decimalFormat.format(mDmlMoney) + "</font> = 实收金额 <font color='red'>" + decimalFormat.format(mRealMoney) + "元</font>";
                                }
                                recharge_real_money.setText(StringUtil.makeHtml(content));
                            }
                        }
                    });
                    // The upper limit is listed only when it is not "0". The daily total line
                    // follows the same rule.
                    remark += ("<p>" + (!maxMoney.equals("0") ? ("出款上限:<font color='red'>" + maxMoney + "</font>") : "") + "出款下限:<font color='red'>" + minMoney + "</font></p>");
                    remark += (!maxCountMoney.equals("0") ? "<p>当天提现的总额度为<font color='red'>" + maxCountMoney + "</font></p>" : "");
                    // The fee notice appears only for a nonzero counterFee, worded as a flat
                    // amount in mode "0" and as a percentage otherwise.
                    if (countFreeMode.equals("0")) {
                        if (!TextUtils.equals(countFree, "0")) {
                            remark += "<p>如果您当天提现次数超过<font color='red'>" + maxCount + "</font>次,则每次提现加收手续费，手续费的金额为 <font color='red'>" + countFree + "元</font></p>";
                        }
                    } else {
                        if (!TextUtils.equals(countFree, "0")) {
                            remark += "<p>如果您当天提现次数超过<font color='red'>" + maxCount + "</font>次,则每次提现加收手续费，手续费的金额为 <font color='red'>取现金额的" + countFree + "%元</font></p>";
                        }
                    }
                    // Kept so resetBank can put the direct-deposit rule text in front of it when a
                    // type "D" account is selected.
                    currentRemark = remark;

                    // The local String remark hides the field, so this.remark is needed to reach
                    // the TextView.
                    this.remark.setText(StringUtil.makeHtml(remark));
                    validLayout.setVisibility(vCodeStatus == 1 ? View.VISIBLE : View.GONE);
                    if (validLayout.getVisibility() == View.VISIBLE) {
                        // The millisecond timestamp in the query makes each captcha request a
                        // distinct URL.
                        RequestObserver.buildRequestForVcode(this,App.getBaseUrl() + "/v/vUserCode?_t="+ System.currentTimeMillis(), valid_img,true);
                    }
                    mButton.setText("确认");
                    mLayout.addView(newView);
                }
            }
        });
    }

    /**
     * Redraws the account section for currentBank and does nothing when it is null. Bank-card
     * numbers are masked, and withdrawType is copied from type on the shared UserBank object. Type
     * "D" hides the account and bind views, shows the breakdown with a fee term and puts the rule
     * text first. Virtual accounts show the coin field and ask the presenter for the rate of their
     * subType, while any other type clears the coin field. The breakdown reuses the stored money
     * values and does not recompute them.
     */
    private void resetBank() {
        if (currentBank == null) {
            return;
        }
        bank_name.setText(currentBank.getBankName());
        bank_account.setText(currentBank.getCardNo());
        if (currentBank.getType().equals("B")) {
            bank_account.setText(StringUtil.maskBankCard(currentBank.getCardNo()));
        }
        currentBank.setWithdrawType(currentBank.getType());
        bank_address.setText(currentBank.getSubAddress());
        boolean isVirtual = currentBank.getType().equals("V");
        digitalLayout.setVisibility(isVirtual ? View.VISIBLE : View.GONE);

        String realContent = "";
        if ("D".equals(currentBank.getWithdrawType())) {
            bindLayout.setVisibility(View.GONE);
            bank_name.setVisibility(View.GONE);
            bank_account.setVisibility(View.GONE);
            bank_address.setVisibility(View.GONE);
            realContent = "取款金额 <font color='red'>" + decimalFormat.format(mRechargeMoney) + "元</font> - 手续费 <font color='red'>" + decimalFormat.format(mCountFreeMoney) + "</font> - 打码量费用 <font color='red'>" + decimalFormat.format(mDmlMoney) + "</font> = 实收金额 <font color='red'>" + decimalFormat.format(mRealMoney) + "元</font>";
            String directRule = "<font color='red'>【免提直充规则】</font><br>为了减少提款排队，我司推出免提直充服务，会员无需提款再充值。";
            String text = directRule + currentRemark;
            remark.setText(StringUtil.makeHtml(text));
        } else {
            bindLayout.setVisibility(View.VISIBLE);
            bank_name.setVisibility(View.VISIBLE);
            bank_account.setVisibility(View.VISIBLE);
            bank_address.setVisibility(View.VISIBLE);
            realContent = "取款金额 <font color='red'>" + decimalFormat.format(mRechargeMoney) + "元</font> - 打码量费用 <font color='red'>" + decimalFormat.format(mDmlMoney) + "</font> = 实收金额 <font color='red'>" + decimalFormat.format(mRealMoney) + "元</font>";
            remark.setText(StringUtil.makeHtml(currentRemark));
        }
        recharge_real_money.setText(StringUtil.makeHtml(realContent));

        if (isVirtual) {
            // The rate is zeroed until setRate delivers the new one, so any conversion made in
            // between uses 0.
            rate = 0d;
            tvRate.setText("");
            mPresenter.getRate(currentBank.getSubType());
        } else {
            etDigital.setText("");
        }
    }

    @Override
    public void setRate(Double rate) {
        this.rate = rate;
        tvRate.setText(rate.toString());
        if (currentBank != null && !currentBank.getType().equals("B") && !TextUtils.isEmpty(recharge_money.getText().toString())) {
            calculateRateByAmount(recharge_money.getText().toString(), true);
        }
    }

    private void calculateRateByAmount(String content) {
        calculateRateByAmount(content, false);
    }

    private void calculateRateByDigital(String content) {
        calculateRateByDigital(content, false);
    }

    /**
     * Bank-card accounts need no conversion. A null currentBank is not excluded and reaches the
     * conversion. The coin field is cleared for an empty amount only when it is not focused, so
     * text the user is typing there is kept.
     */
    private void calculateRateByAmount(String amount, boolean isInvest) {
        if (currentBank != null && currentBank.getType().equals("B")) {
            return;
        }
        if (amount.length() > 0) {
            VirtualRateUtil.calculateRateByAmount(amount, rate, minAmount, maxAmount, etDigital, recharge_money, isInvest);
        } else {
            if (!StringUtil.isEmpty(etDigital.getText().toString()) && !etDigital.isFocused()) {
                etDigital.setText("");
            }
        }
    }

    /**
     * Mirror of calculateRateByAmount: a coin amount fills the money field, and an empty coin
     * value clears the money field unless the user is typing in it.
     */
    private void calculateRateByDigital(String digital, boolean isInvest) {
        if (currentBank != null && currentBank.getType().equals("B")) {
            return;
        }
        if (digital.length() > 0) {
            VirtualRateUtil.calculateRateByDigital(digital, rate, minAmount, maxAmount, etDigital, recharge_money, isInvest);
        } else {
            if (!StringUtil.isEmpty(recharge_money.getText().toString()) && !recharge_money.isFocused()) {
                recharge_money.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                UserBank selectedBank = (UserBank) data.getSerializableExtra("B");
                if (selectedBank != null) {
                    // When the chosen account's type differs from the current one, the matching
                    // tab is selected first, index 0 for type "B" and 1 otherwise. The account is
                    // then switched directly either way.
                    if (!selectedBank.getType().equals(currentBank.getType())) {
                        if (bankTypeLayout.getVisibility() == View.VISIBLE) {
                            int index = selectedBank.getType().equals("B") ? 0 : 1;
                            tabLayout.getTabAt(index).select();
                        }
                    }
                    currentBank = selectedBank;
                    resetBank();
                }
            } else if (requestCode == 1) {
                finish();
            }



        }
    }

    @Override
    public void setPresenter(DrawContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showDrawMessageDialog(Map<String, Object> map) {
        mMap = map;
        mLimit = (Map) mMap.get("limit");
        ListView listView = new ListView(this);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(1);
        //取款提示语
        mLayout.addView(listView);
        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_draw_dml, null);
        TextView ts = headView.findViewById(R.id.dml_head_info);
        listView.addHeaderView(headView);
        Object object = map.get("rows");
        if (object != null) {
            // Gson gives nested JSON arrays of objects as ArrayList of LinkedTreeMap, which is why
            // the cast is made. A missing "rows" gives an empty adapter.
            listView.setAdapter(new DmlAdapter((ArrayList<LinkedTreeMap<String, Object>>) object));
        } else {
            listView.setAdapter(new DmlAdapter(new ArrayList<>()));
        }
        // When wagering is not fully passed, the header shows the wagering total, the deduction
        // and what remains. The button stays visible only if allowDml is present and equals 0.
        // Otherwise it is hidden and a dialog asks the user to come back once wagering is
        // sufficient.
        if (mMap.get("allDmlPass") != null && !(Boolean.parseBoolean(mMap.get("allDmlPass").toString()))) {
            String time = StringUtil.getStringDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            message =
                    "自上次提现后第一次充值起，截至 <font color='red'>" + time
                            + "</font> 您的有效投注额为 <font color='red'>"
                            + MathUtil.moneyFix(Double.parseDouble(mMap.get("sumAllDml").toString())) + "元，</font> 提现需扣除"
                            + "<font color='red'>" + decimalFormat.format(mMap.get("sumAllDeduct")) + "元</font> 还需打码"
                            + "<font color='red'>" + decimalFormat.format(mMap.get("remainRequiredDml")) + "元</font> ，即可通过全部流水审核";
            ts.setText(Html.fromHtml(message));
            if (mLimit.get("allowDml") != null && ((Double)mLimit.get("allowDml")) == 0) {
                mButton.setVisibility(View.VISIBLE);
            } else {
                new LBDialog.BuildMessage(getViewContext()).creat("当前打码量不足，请在打码量足够后再申请提款！", "提示", "确定", null, null, null, null);
                mButton.setVisibility(View.GONE);
            }
        } else if (mMap.get("allDmlPass") != null && Boolean.parseBoolean(mMap.get("allDmlPass").toString())) {
            String time = StringUtil.getStringDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            message =
                    "自上次提现后第一次充值起，截至 <font color='red'>" + time
                            + "</font> 您的有效投注额为 <font color='red'>"
                            + MathUtil.moneyFix(Double.parseDouble(mMap.get("sumAllDml").toString())) + "元，</font>  已通过全部流水";
            ts.setText(Html.fromHtml(message));
        }
        //提现次数已达到当日上限
        if ((Double) mLimit.get("dayMaxCount") != 0 && (Double) mMap.get("count") >= ((Double) mLimit.get("dayMaxCount")) && mLimit.get("dayMaxCountLimit") != null && (Double)mLimit.get("dayMaxCountLimit") == 1) {
            mButton.setVisibility(View.GONE);
            new LBDialog.BuildMessage(getViewContext()).creat("今天提现次数已超限，请明日再申请提款！", "提示", "确定", null, null, null, null);
        }
    }

    @Override
    public void clearVaild() {
        if (validLayout.getVisibility() == View.VISIBLE) {
            recharge_valid_code.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Renders one wagering row per map from "rows". The item id is simply the position, and
     * convertView is reused when the list offers one.
     */
    class DmlAdapter extends BaseAdapter{
        List<LinkedTreeMap<String, Object>> mData;

        public DmlAdapter(List<LinkedTreeMap<String, Object>> data){
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public LinkedTreeMap<String, Object> getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            LinkedTreeMap<String, Object> item = getItem(i);
            View newView;
            if(v == null){
                newView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_valid_with_draw, null);
            } else {
                newView = v;
            }
            TextView view_area = ViewUtil.getAdapterView(newView, R.id.recharge_time_area);
            TextView view_moneyRen = ViewUtil.getAdapterView(newView, R.id.recharge_money);
            TextView view_moneyYou = ViewUtil.getAdapterView(newView, R.id.discount_money);
            TextView view_cpDml = ViewUtil.getAdapterView(newView, R.id.cp_valid_bet);
            TextView view_sportDml = ViewUtil.getAdapterView(newView, R.id.sp_valid_bet);
            TextView view_videoDml = ViewUtil.getAdapterView(newView, R.id.live_valid_bet);
            TextView view_discountDml = ViewUtil.getAdapterView(newView, R.id.discount_dml);
            TextView view_discountDmlDeduct = ViewUtil.getAdapterView(newView, R.id.discount_dml_reduce);
            TextView view_discountDmlPass = ViewUtil.getAdapterView(newView, R.id.discount_dml_status);
            TextView view_commonDml = ViewUtil.getAdapterView(newView, R.id.morm_dml);
            TextView view_commonDmlDeduct = ViewUtil.getAdapterView(newView, R.id.morm_dml_reduce);
            TextView view_relaxQuota = ViewUtil.getAdapterView(newView, R.id.relaxQuota);
            TextView view_commonDmlPass = ViewUtil.getAdapterView(newView, R.id.morm_dml_status);
            TextView view_allDeduct = ViewUtil.getAdapterView(newView, R.id.allDeduct);

            // Numeric values go through decimalFormat. The three per-game wagering values are
            // shown as they come from the map.
            view_area.setText(item.get("beginTime") + "~" + item.get("endTime"));
            view_moneyRen.setText("存款金额 " + decimalFormat.format(item.get("rechMoney")));
            view_moneyYou.setText("存款优惠 " + decimalFormat.format(item.get("discountMoney")));
            view_cpDml.setText("彩票 " + item.get("cpDml"));
            view_sportDml.setText("体育 " + item.get("sportsDml"));
            view_videoDml.setText("真人 " + item.get("videoDml"));
            view_discountDml.setText("优惠打码量 " + decimalFormat.format(item.get("discountDml")));
            view_discountDmlDeduct.setText("优惠扣除金额 " + decimalFormat.format(item.get("discountDeduct")));
            // discountAdopt and mormAdopt are read by their text. Only "true", ignoring case,
            // shows the green pass label, and anything else shows the red fail label.
            view_discountDmlPass.setText(StringUtil.makeHtml(("状态 " +
                    (Boolean.parseBoolean(item.get("discountAdopt").toString()) ?
                            "<font color='green'>通过</font>" :
                            "<font color='red'>不通过</font>"))));
            view_commonDml.setText("常态打码量 " + decimalFormat.format(item.get("mormDml")));
            view_commonDmlDeduct.setText("常态扣除金额 " + decimalFormat.format(item.get("mormDeduct")));
            view_relaxQuota.setText("放宽额度 " + decimalFormat.format(item.get("relaxQuota")));
            view_commonDmlPass.setText(StringUtil.makeHtml(("状态 " +
                    (!Boolean.parseBoolean(item.get("mormAdopt").toString()) ?
                            "<font color='red'>不通过</font>" :
                            "<font color='green'>通过</font>"))));
            view_allDeduct.setText("共扣除金额 " + decimalFormat.format(item.get("allDeduct")));
            return newView;
        }
    }
}
