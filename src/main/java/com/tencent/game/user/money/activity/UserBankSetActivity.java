/*
 * Lets the user bind a new withdrawal bank card or view and change an existing one. onCreate reads
 * the launch extras ("type", "editAble", "userInfoV0" and the card under "B"), fills and locks
 * fields, and wires a config-driven bank selector and a three-level region picker. The card number
 * is regrouped for display as it is typed. For an existing card, the system config decides whether
 * delete is shown and whether the fields stay editable. The save, delete and set-default handlers
 * check the input and pass it to the presenter created in onCreate.
 */
package com.tencent.game.user.money.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.ConfigItem;
import com.tencent.game.entity.UserBank;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.UserWithdrawLimit;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.swipebacklayout.BGAKeyboardUtil;
import com.tencent.game.user.money.contract.UserBankSetContract;
import com.tencent.game.user.money.impl.UserBankSetImpl;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡设置页面
 */
@Route(path = "/activity/userBankSet")
public class UserBankSetActivity extends BaseActivity implements UserBankSetContract.View {
    private LinearLayout ll_name;
    private EditText edName;
    private LinearLayout withdrawalPwd;
    private EditText editPwd;
    String type;
    /**
     * From the "editAble" extra, false by default. It only lets an existing card be edited when
     * the system config also allows bank changes.
     */
    boolean editAble;
    private RelativeLayout mRlDetailAddress;
    private EditText mEtDetailAddress;

    private TextView mTvBankName;
    private EditText mEtCardNo;
    private TextView mSubAdressDetail; // 开户地

    private String mBankName;
    private String mCardNo;
    private String mFullName;
    private String bankAddress;      //详细地址
    private String bankProvince;
    private String bankCity;
    private String bankArea;
    /**
     * Province, city and district joined with leading spaces by the picker, or copied from an
     * existing card. It must be non-empty before saving.
     */
    private String mSubAddress;
    /**
     * Card passed as the "B" extra. Null means a new card is being bound, which changes which
     * checks bindBankImpl applies.
     */
    UserBank userBank;
    UserInfoV0 userInfoV0;
    private UserBankSetContract.Presenter mPresenter;

    /**
     * Loaded asynchronously and null until that callback runs. While it is null, the branch-name
     * check in bindBankImpl is skipped.
     */
    private UserWithdrawLimit mUserWithdrawLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bank_set);
        mPresenter = new UserBankSetImpl(this);

        type = getIntent().getStringExtra("type");
        editAble = getIntent().getBooleanExtra("editAble", false);
        ll_name = findViewById(R.id.ll_name);
        edName = findViewById(R.id.edName);
        userInfoV0 = (UserInfoV0) getIntent().getSerializableExtra("userInfoV0");
        if (userInfoV0 != null) {
            // A non-empty full name from the user info is shown and disabled, so the name format
            // check in bindBankImpl, which needs an enabled field, does not apply to it.
            if (!TextUtils.isEmpty(userInfoV0.getUserInfo().getFullName())) {
                edName.setText(userInfoV0.getUserInfo().getFullName());
                edName.setEnabled(false);
            }
        }
        userBank = (UserBank) getIntent().getSerializableExtra("B");
        withdrawalPwd = findViewById(R.id.withdrawalPwd);
        editPwd = findViewById(R.id.editPwd);
        // The password row is shown only for type "edit". bindBankImpl still asks for a password
        // whenever userBank is set.
        if (!TextUtils.isEmpty(type) && type.equals("edit")) {
            withdrawalPwd.setVisibility(View.VISIBLE);
        } else {
            withdrawalPwd.setVisibility(View.GONE);
        }
        mTvBankName = findViewById(R.id.draw_bank);
        // Config is fetched on each tap. A dialog that was already built and is not showing is
        // reused without rebuilding the bank map.
        mTvBankName.setOnClickListener(v -> ConstantManager.getInstance().getConfig(UserBankSetActivity.this, (config) -> {
            if (mBankDialog != null && !mBankDialog.isShowing()) {
                mBankDialog.show();
            } else {
                List<ConfigItem> rech_bank = config.getRech_bank();
                if (rech_bank != null && rech_bank.size() > 0) {
                    // The map is cleared and refilled in config order, leaving out three non-bank
                    // payment keys, so the dialog lists only banks.
                    mMap.clear();
                    Stream.of(rech_bank).forEach(item -> {
                        if (!item.getConfigKey().equals("支付宝") && !item.getConfigKey().equals("微信支付") && !item.getConfigKey().equals("财付通")) {
                            // A failing entry is printed and skipped instead of stopping the loop.
                            try {
                                mMap.put(item.getConfigKey(), String.valueOf(item.getConfigValue()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The selector returns a value, and the bank name is found by scanning keys
                    // for it. If two keys share a value, the last one in map order ends up in the
                    // text view.
                    mBankDialog = new LBDialog.BuildSelector(v.getContext()).createValueObject("选择银行", mMap, o1 -> {
                        for (String key : mMap.keySet()) {
                            if (o1.equals(mMap.get(key))) {
                                mTvBankName.setText(key);
                            }
                        }
                    });
                }
            }
        }));

        mEtCardNo = findViewById(R.id.bank_account);
        // Regroups the number after every edit. setText fires another event, and the equality
        // check ends that loop once the formatted text is stable. The cursor is then moved to the
        // end.
        RxTextView.afterTextChangeEvents(mEtCardNo)
                .map(event -> event.editable().toString()).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardNo -> {
                    if (cardNo.length() > 0) {
                        String s = StringUtil.formatBankCard(cardNo);
                        if (!s.equals(cardNo)) {
                            mEtCardNo.setText(s);
                            mEtCardNo.setSelection(s.length());
                        }
                    }
                });


        mEtDetailAddress = findViewById(R.id.detail_address);

        mSubAdressDetail = findViewById(R.id.bank_address);

        mRlDetailAddress = findViewById(R.id.rl_detail_address);
        // A limit of 2 hides the branch-address row, while 0, 1 and any other value show it. A
        // limit of 1 also makes the branch name required for new cards in bindBankImpl.
        ConstantManager.getInstance().getUserWithdrawLimit(this, userWithdrawLimit -> {
            if(userWithdrawLimit != null){
                int bankAddressLimit;
                mUserWithdrawLimit = userWithdrawLimit;
                bankAddressLimit = userWithdrawLimit.getBankAddressLimit();
                switch (bankAddressLimit) {
                    case 0:
                    case 1:
                        mRlDetailAddress.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mRlDetailAddress.setVisibility(View.GONE);
                        break;
                    default:
                        mRlDetailAddress.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        mSubAdressDetail.setOnClickListener(v -> {
            // The keyboard is closed first so it does not cover the wheel.
            BGAKeyboardUtil.closeKeyboard(this);
            CityConfig cityConfig = new CityConfig.Builder()
                    .title("选择地区")
                    .titleBackgroundColor("#da0202")
                    .confirmTextSize(16)
                    .confirTextColor("#FFFFFF")
                    .titleTextColor("#da0202")
                    .confirTextColor("#ffffff")
                    .cancelTextColor("#c6c0c0")
                    .provinceCyclic(true)
                    .cityCyclic(true)
                    .districtCyclic(true)
                    .province("直辖市")
                    .city("北京")
                    .district("朝阳区")
                    .visibleItemsCount(5)
                    .showBackground(true)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .build();
            // A fresh picker is built on every tap, and its listener is set after the picker is
            // shown.
            CityPickerView mPicker = new CityPickerView();
            mPicker.init(UserBankSetActivity.this);
            mPicker.setConfig(cityConfig);
            mPicker.showCityPicker();

            mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {

                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    // Everything is reset first, so a level missing from the selection ends up
                    // empty instead of keeping an earlier pick.
                    mSubAddress = "";
                    bankProvince = "";
                    bankCity = "";
                    bankArea = "";

                    if (province != null && !TextUtils.isEmpty(province.getName())) {
                        // For example, picking province P, city C and district D yields " P C D",
                        // with a leading space.
                        mSubAddress += " " + province.getName();
                        bankProvince = province.getName();
                    }
                    if (city != null && !TextUtils.isEmpty(city.getName())) {
                        mSubAddress += " " + city.getName();
                        bankCity = city.getName();
                    }
                    if (district != null && !TextUtils.isEmpty(district.getName())) {
                        mSubAddress += " " + district.getName();
                        bankArea = district.getName();
                    }
                    mSubAdressDetail.setText(mSubAddress);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }
            });
        });

        // An existing card fills in the bank, number and region. The set-default button appears
        // only when the card's flag is not "Y".
        if (userBank != null) {
            mTvBankName.setText(userBank.getBankName());
            mEtCardNo.setText(userBank.getCardNo());
            mSubAdressDetail.setText(userBank.getSubAddress());
            mSubAddress = userBank.getSubAddress();
            if (!userBank.getIsDefault().equals("Y")) {
                findViewById(R.id.btn_defalut).setVisibility(View.VISIBLE);
            }
            ConstantManager.getInstance().getSystemConfig(UserBankSetActivity.this, false, (config) -> {
                boolean temp;
                // Only the string "1" counts as modifiable; null or any other value locks the
                // card.
                temp = config.is_user_bank_modifiable != null && config.is_user_bank_modifiable.equals("1");
                if (temp) {
                    findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
                }
                // Editing needs both the config flag and editAble. The number is then cleared, so
                // the full card number must be typed again.
                boolean temp1 = temp && editAble;
                if (temp1) {
                    mEtCardNo.setText("");
                } else {
                    //没有修改银行卡权限
                    findViewById(R.id.btn_save).setVisibility(View.GONE);
                    findViewById(R.id.withdrawalPwd).setVisibility(View.GONE);
                    mTvBankName.setClickable(false);
                    mEtCardNo.setFocusable(false);
                    mSubAdressDetail.setClickable(false);
                    mEtDetailAddress.setFocusable(false);
                    // Otherwise the screen is read-only: save and password are hidden, pickers and
                    // inputs are disabled, and the number is shown masked.
                    mEtCardNo.setText(StringUtil.maskBankCard(userBank.getCardNo()));
                }

            });
        }
    }

    public interface InputDrawPW {
        void getPW(String pw);
    }

    @Override
    public void bindBankImpl(View view) {
        // Collects the fields and strips display grouping with getRealBankCard, so the length
        // check counts raw digits. Checks run in order, and the first failure shows a dialog and
        // returns before the presenter is called.
        mBankName = mTvBankName.getText().toString();
        mCardNo = mEtCardNo.getText().toString();
        mCardNo = StringUtil.getRealBankCard(mCardNo);

        bankAddress = mEtDetailAddress.getText().toString();

        // The name is required only while its row is visible.
        if(ll_name.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(edName.getText().toString())){
            new LBDialog.BuildMessage(this).creat("请填写真实姓名","提示","知道了",null,null,null,null);
            return;
        }

        // The format check runs only for an enabled, non-empty name. It must be 2 to 15 characters
        // from the class: CJK ideographs, digits, underscore and a few separator marks.
        if(ll_name.getVisibility()==View.VISIBLE&&edName.isEnabled()&&!TextUtils.isEmpty(edName.getText().toString())&&
           !StringUtil.matcher(edName.getText().toString(),"[\u4e00-\u9fa5_0-9|\\(.)\\(·)\\(‧)\\(~)]{2,15}")){
            new LBDialog.BuildMessage(this).creat("请输入正确姓名！","提示","知道了",null,null,null,null);
            return;
        }

        if(TextUtils.isEmpty(mBankName)){
            new LBDialog.BuildMessage(this).creat("请选择银行名称","提示","知道了",null,null,null,null);
            return;
        }

        // Only the length is checked here. For example, 16 raw digits pass, while 10 or 20 fail.
        if(TextUtils.isEmpty(mCardNo)||mCardNo.length()<11||mCardNo.length()>19){
            new LBDialog.BuildMessage(this).creat("请正确填写银行卡号，11-19位纯数字","提示","知道了",null,null,null,null);
            return;
        }

        if(TextUtils.isEmpty(mSubAddress)){
            new LBDialog.BuildMessage(this).creat("请完善好开户地详细信息","提示","知道了",null,null,null,null);
            return;
        }
        // The branch name is required only for a new card, and only when the loaded limit is 1.
        if(userBank == null && mUserWithdrawLimit !=null && mUserWithdrawLimit.getBankAddressLimit()==1 && TextUtils.isEmpty(mEtDetailAddress.getText().toString())){
            new LBDialog.BuildMessage(this).creat("请完善好支行名称","提示","知道了",null,null,null,null);
            return;
        }

        String withdrawalPwd = editPwd.getText().toString();
        // A password is demanded only when changing an existing card.
        if (userBank != null && TextUtils.isEmpty(withdrawalPwd)) {
            new LBDialog.BuildMessage(this).creat("请输入取款密码", "提示", "知道了", null, null, null, null);
            return;
        }
        String full;
        // The name is sent empty while its row is hidden.
        full = ll_name.getVisibility() == View.VISIBLE ? edName.getText().toString().trim() : "";
        // This local shadows the field and joins region and branch. For example, " P C D" plus " "
        // plus "X" gives " P C D X". An empty branch leaves a trailing space.
        String bankAddress = mSubAddress + " " + this.bankAddress;
        // "BANK" and "B" are fixed arguments passed as given. userBank tells the presenter whether
        // this is a new or an existing card.
        mPresenter.bindBankImpl(userBank, mBankName, "BANK", mCardNo, bankAddress, full, "B", withdrawalPwd);

    }

    @Override
    public void unbindBankImpl(View view) {
        // Passes the current card, which is null when the screen was opened without one.
        mPresenter.unbindBankImpl(userBank);
    }

    @Override
    public void setDefault(View view) {
        // Uses the same userBank as unbindBankImpl. The button is only shown for a non-default
        // existing card.
        mPresenter.setDefault(userBank);
    }

    @Override
    public void setPresenter(UserBankSetContract.Presenter presenter) {
        // Replaces the UserBankSetImpl instance created in onCreate.
        this.mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Bank name mapped to its config value. LinkedHashMap keeps config order for the selector.
     */
    private Map<String, Object> mMap = new LinkedHashMap<>();
    /**
     * Built on the first tap that finds a non-empty bank list, then reused.
     */
    private AlertDialog mBankDialog = null;
}
