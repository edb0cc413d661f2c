/*
 * Runs the personal-profile screen, whose three tabs switch between three layouts held in mPages.
 * onCreate starts two loads side by side: user info, which ends in fillUserInfo, and the login
 * limit, which the presenter returns through initView. Profile and password submissions call the
 * API directly from here. Login-phone binding and both SMS flows go through PersonalInfoPresenter,
 * which reads inputs and reports back through the View methods below. SMS countdown timers and
 * gt3GeetestUtils are released in onDestroy.
 */
package com.tencent.game.user.info;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.geetest.sdk.GT3GeetestUtils;
import com.google.android.material.tabs.TabLayout;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.limit.LoginLimit;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.info.contract.PersonalInfoContract;
import com.tencent.game.user.info.impl.PersonalInfoPresenter;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料：三个标签页——基本资料（含登录手机绑定）、取款密码、登录密码。
 * extras：position 打开时选中的标签（Router 在未设置取款密码时传 1）。
 */
@Route(path = "/activity/userInfo")
public class PersonalInfoActivity extends BaseLBTitleActivity implements PersonalInfoContract.View {

    /**
     * A 60-second countdown that updates once per second.
     */
    private static final int COUNTDOWN_DURATION = 60000;
    private static final int COUNTDOWN_INTERVAL = 1000;
    /**
     * Phone checks on this screen compare only the trimmed length with this value.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Created in onCreate and replaceable through setPresenter.
     */
    private PersonalInfoContract.Presenter mPresenter;
    private GT3GeetestUtils gt3GeetestUtils;
    /**
     * Each SMS send adds a new timer. All of them are cancelled in onDestroy so none keeps
     * updating a button afterwards.
     */
    private final List<CountDownTimer> mTimers = new ArrayList<>();

    /**
     * Indexed by tab position: 0 is the basic profile, 1 the withdrawal password, 2 the login
     * password.
     */
    private View[] mPages;

    private TextView tvAccount;
    private EditText etFullName;
    private EditText etInfoPhone;
    private Button btnInfoSms;
    private EditText etInfoSmsCode;
    private EditText etEmail;
    private EditText etQq;
    private EditText etWeixin;

    private LinearLayout layoutLoginPhone;
    private TextView tvLoginPhone;
    private EditText etLoginPhone;
    private LinearLayout validLayout;
    private EditText etValidCode;
    private ImageView ivValid;
    private EditText etPhoneSmsCode;
    private Button btnPhoneSms;

    private LinearLayout layoutOldFundPwd;
    private EditText etOldFundPwd;
    private EditText etFundPwd;
    private EditText etFundPwdConfirm;

    private EditText etOldLoginPwd;
    private EditText etNewLoginPwd;
    private EditText etNewLoginPwdConfirm;

    /**
     * Written by fillUserInfo. It decides whether the old withdrawal password is required and
     * whether the update or the set endpoint is called.
     */
    private boolean hasFundPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人资料");
        setContentView(R.layout.activity_personal_info);
        gt3GeetestUtils = new GT3GeetestUtils(this);
        // Views are looked up before any listener or callback that reads them can fire.
        initViews();
        mPresenter = new PersonalInfoPresenter(this);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        // The order must match the order in which the tabs are added below.
        mPages = new View[]{findViewById(R.id.layout_info), findViewById(R.id.layout_fund_pwd), findViewById(R.id.layout_login_pwd)};
        // The listener is attached before the tabs are added, because adding the first tab to an
        // empty TabLayout selects it, which triggers onTabSelected and so shows page 0.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText("基本资料"));
        tabLayout.addTab(tabLayout.newTab().setText("取款密码"));
        tabLayout.addTab(tabLayout.newTab().setText("登录密码"));
        int position = getIntent().getIntExtra("position", 0);
        // Tab 0 is already selected, so only 1 or 2 needs select(). Example: position 1 opens the
        // withdrawal-password page, while 5 or a negative value falls back to showPage(0).
        if (position > 0 && position < tabLayout.getTabCount()) {
            tabLayout.getTabAt(position).select();
        } else {
            showPage(0);
        }

        // fillUserInfo runs when the user info arrives. The login-limit request below runs at the
        // same time and ends in initView.
        UserManager.getInstance().getUserInfo(this, "加载中...", this::fillUserInfo, true);
        mPresenter.getLoginLimit();
    }

    private void initViews() {
        tvAccount = findViewById(R.id.tv_account);
        etFullName = findViewById(R.id.et_full_name);
        etInfoPhone = findViewById(R.id.et_info_phone);
        btnInfoSms = findViewById(R.id.btn_info_sms);
        etInfoSmsCode = findViewById(R.id.et_info_sms_code);
        etEmail = findViewById(R.id.et_email);
        etQq = findViewById(R.id.et_qq);
        etWeixin = findViewById(R.id.et_weixin);

        layoutLoginPhone = findViewById(R.id.layout_login_phone);
        tvLoginPhone = findViewById(R.id.tv_login_phone);
        etLoginPhone = findViewById(R.id.et_login_phone);
        validLayout = findViewById(R.id.validLayout);
        etValidCode = findViewById(R.id.et_valid_code);
        ivValid = findViewById(R.id.valid_img);
        etPhoneSmsCode = findViewById(R.id.et_phone_sms_code);
        btnPhoneSms = findViewById(R.id.btn_phone_sms);

        layoutOldFundPwd = findViewById(R.id.layout_old_fund_pwd);
        etOldFundPwd = findViewById(R.id.et_old_fund_pwd);
        etFundPwd = findViewById(R.id.et_fund_pwd);
        etFundPwdConfirm = findViewById(R.id.et_fund_pwd_confirm);

        etOldLoginPwd = findViewById(R.id.et_old_login_pwd);
        etNewLoginPwd = findViewById(R.id.et_new_login_pwd);
        etNewLoginPwdConfirm = findViewById(R.id.et_new_login_pwd_confirm);

        // This button checks only the profile phone's length before asking the presenter for a
        // code.
        btnInfoSms.setOnClickListener(v -> {
            if (getUserInfoPhone().length() != PHONE_NUMBER_LENGTH) {
                showMessage("请正确填写手机号码");
                return;
            }
            mPresenter.getUserInfoSmsCode();
        });
        findViewById(R.id.btn_save_info).setOnClickListener(v -> saveUserInfo());

        // 手机号填好后先问服务器用哪种验证，验证码行随之显示或隐藏
        etLoginPhone.setOnFocusChangeListener((v, hasFocus) -> {
            // The verification request fires only when focus leaves the field holding an
            // 11-character phone.
            if (!hasFocus && getPhone().length() == PHONE_NUMBER_LENGTH) {
                mPresenter.requestLoginVerify();
            }
        });
        btnPhoneSms.setOnClickListener(v -> {
            if (getPhone().length() != PHONE_NUMBER_LENGTH) {
                showMessage("请正确填写手机号码");
                return;
            }
            // Sends whatever is in the image-code field, which is empty while that row is hidden.
            // The presenter decides which verification applies.
            mPresenter.JudgeVoildType4sm(etValidCode.getText().toString().trim());
        });
        ivValid.setOnClickListener(v -> loadValidCode());
        // way 0 binds the login phone and 1 releases it. Both need an 11-character phone and a
        // non-empty SMS code first.
        findViewById(R.id.btn_bind_phone).setOnClickListener(v -> updateLoginPhone(0));
        findViewById(R.id.btn_release_phone).setOnClickListener(v -> updateLoginPhone(1));

        findViewById(R.id.btn_save_fund_pwd).setOnClickListener(v -> saveFundPwd());
        findViewById(R.id.btn_save_login_pwd).setOnClickListener(v -> saveLoginPwd());
    }

    /**
     * Exactly one page stays visible. An index outside 0 to 2 would hide all three.
     */
    private void showPage(int position) {
        for (int i = 0; i < mPages.length; i++) {
            mPages[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    private void fillUserInfo(UserInfoV0 userInfoV0) {
        // A null user or missing user info leaves every field as it was.
        if (userInfoV0 == null || userInfoV0.getUserInfo() == null) {
            return;
        }
        tvAccount.setText(userInfoV0.getUserInfo().getAccount());
        // 真实姓名设置后不能再改
        if (!TextUtils.isEmpty(userInfoV0.getUserInfo().getFullName())) {
            etFullName.setText(userInfoV0.getUserInfo().getFullName());
            etFullName.setEnabled(false);
        }
        etInfoPhone.setText(userInfoV0.getUserInfo().getPhone());
        etEmail.setText(userInfoV0.getUserInfo().getEmail());
        etQq.setText(userInfoV0.getUserInfo().getQq());
        etWeixin.setText(userInfoV0.getUserInfo().getWeixin());
        String loginPhone = userInfoV0.getUserInfo().getLoginPhone();
        // A stored value shaped like "a@b" shows only "b", the part after the first "@". Values
        // without "@" show as they are, and an empty value shows as unbound through
        // setShowLoginPhone.
        setShowLoginPhone(!TextUtils.isEmpty(loginPhone) && loginPhone.contains("@") ? loginPhone.split("@", 2)[1] : loginPhone);

        // Any non-null fundPwd in extInfo counts as set. A missing extInfo counts as not set.
        hasFundPwd = userInfoV0.getExtInfo() != null && userInfoV0.getExtInfo().getFundPwd() != null;
        layoutOldFundPwd.setVisibility(hasFundPwd ? View.VISIBLE : View.GONE);
    }

    private void saveUserInfo() {
        String email = etEmail.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && !StringUtil.matcher(email, "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            showMessage("请输入正确的邮箱");
            return;
        }
        String phone = getUserInfoPhone();
        // The phone is optional too, but a non-empty value must be exactly 11 characters.
        if (!TextUtils.isEmpty(phone) && phone.length() != PHONE_NUMBER_LENGTH) {
            showMessage("请正确填写手机号码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // A disabled field means fillUserInfo already found a real name, so fullName is left out
        // of the request entirely.
        if (etFullName.isEnabled()) {
            params.put("fullName", etFullName.getText().toString().trim());
        }
        // The remaining fields are always sent, even when empty, including the SMS code.
        params.put("phone", phone);
        params.put("phoneCode", etInfoSmsCode.getText().toString().trim());
        params.put("email", email);
        params.put("qq", etQq.getText().toString().trim());
        params.put("weixin", etWeixin.getText().toString().trim());
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).updateUserInfo(params),
                response -> {
                    AppUtil.showShortToast("保存成功");
                    // Reloading refills the form, which also locks the name field once the server
                    // has a real name.
                    UserManager.getInstance().getUserInfo(this, "刷新数据中...", this::fillUserInfo, true);
                }, throwable -> {
                }, this, "保存中...");
    }

    private void updateLoginPhone(int way) {
        String phone = getPhone();
        String code = etPhoneSmsCode.getText().toString().trim();
        if (phone.length() != PHONE_NUMBER_LENGTH) {
            showMessage("请正确填写手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入短信验证码");
            return;
        }
        mPresenter.updateOrReleaseLoginPhone(way, phone, code);
    }

    private void saveFundPwd() {
        // Passwords are not trimmed, unlike the profile fields, so spaces count as characters.
        String oldPwd = etOldFundPwd.getText().toString();
        String pwd = etFundPwd.getText().toString();
        String confirm = etFundPwdConfirm.getText().toString();
        // The old password is demanded only when one already exists.
        if (hasFundPwd && TextUtils.isEmpty(oldPwd)) {
            showMessage("请输入原取款密码");
            return;
        }
        // The password must be 4 to 6 digits: "1234" passes, while "123" and "12a4" fail.
        if (!StringUtil.matcher(pwd, "^\\d{4,6}$")) {
            showMessage("取款密码为4-6位数字");
            return;
        }
        if (!pwd.equals(confirm)) {
            showMessage("两次输入的取款密码不一致");
            return;
        }
        // hasFundPwd picks the endpoint: update takes the old and new passwords, set takes only
        // the new one.
        RequestObserver.buildRequest(hasFundPwd
                        ? RetrofitFactory.get(Api.class).updateFundPwd(oldPwd, pwd)
                        : RetrofitFactory.get(Api.class).setFundPwd(pwd),
                response -> {
                    AppUtil.showShortToast(hasFundPwd ? "取款密码修改成功" : "取款密码设置成功");
                    etOldFundPwd.setText("");
                    etFundPwd.setText("");
                    etFundPwdConfirm.setText("");
                    // The reload refreshes hasFundPwd, so after a first set the form switches to
                    // update mode and shows the old-password row.
                    UserManager.getInstance().getUserInfo(this, "刷新数据中...", this::fillUserInfo, true);
                }, throwable -> {
                }, this, "提交中...");
    }

    /**
     * Checks run in order: old password present, new password different from the old, confirmation
     * matching, then complexity, which shows its own message when it fails.
     */
    private void saveLoginPwd() {
        String oldPwd = etOldLoginPwd.getText().toString();
        String pwd = etNewLoginPwd.getText().toString();
        String confirm = etNewLoginPwdConfirm.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            showMessage("请输入原登录密码");
            return;
        }
        if (pwd.equals(oldPwd)) {
            showMessage("新密码不能和旧密码相同！");
            return;
        }
        if (!pwd.equals(confirm)) {
            showMessage("两次输入的密码不一致");
            return;
        }
        if (!StringUtil.checkPasswordComplexity(this, pwd, false)) {
            return;
        }
        // The system config is fetched at submit time, and the request is built inside its
        // callback, so hashing follows the current setting.
        ConstantManager.getInstance().getSystemConfig(this, systemConfig -> {
            // 与登录一致：userPasswordType 为 "0" 时以 md5 提交
            boolean isMd5 = systemConfig != null && "0".equals(systemConfig.userPasswordType);
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).updateLoginPwd(isMd5 ? StringUtil.md5(oldPwd) : oldPwd, isMd5 ? StringUtil.md5(pwd) : pwd),
                    response -> new LBDialog.BuildMessage(this).creat("登录密码已修改，请使用新密码重新登录", "提示", "确定", null,
                            null, null, context -> UserManager.getInstance().logout(this)),
                    throwable -> {
                    }, this, "提交中...");
        });
    }

    private void loadValidCode() {
        // 已登录，验证码会话追加到 Cookie，不能替换掉登录 token
        RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vCode?t=" + System.currentTimeMillis(), ivValid, true);
    }

    private void showMessage(String msg) {
        new LBDialog.BuildMessage(this).creat(msg, "提示", "确定", null, null, null, null);
    }

    @Override
    public void initView(LoginLimit loginLimit) {
        // The login-phone section shows only when loginPhone equals 1. A null limit hides it.
        layoutLoginPhone.setVisibility(loginLimit != null && loginLimit.getLoginPhone() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPhone() {
        return etLoginPhone.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showVaildLayout() {
        // The old answer is cleared because a new image replaces the one it was typed for.
        etValidCode.setText("");
        validLayout.setVisibility(View.VISIBLE);
        loadValidCode();
    }

    @Override
    public View getValidLayout() {
        return validLayout;
    }

    @Override
    public EditText getEtPhone() {
        return etLoginPhone;
    }

    @Override
    public GT3GeetestUtils getGt3GeetestUtils() {
        return gt3GeetestUtils;
    }

    @Override
    public void smsCodeCountDown(TextView button) {
        // The button stays disabled until onFinish, so a second send cannot start during the
        // countdown.
        button.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(COUNTDOWN_DURATION, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,999 ms left shows "59s".
                button.setText((millisUntilFinished / 1000) + "s 后重新发送");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("发送验证码");
            }
        };
        // Tracked so onDestroy can cancel it if the screen closes mid-countdown.
        mTimers.add(timer);
        timer.start();
    }

    @Override
    public TextView getPhoneSmsBtn() {
        return btnPhoneSms;
    }

    @Override
    public TextView getUserInfoSmsBtn() {
        return btnInfoSms;
    }

    @Override
    public void setShowLoginPhone(String phone) {
        tvLoginPhone.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
    }

    @Override
    public String getUserInfoPhone() {
        return etInfoPhone.getText().toString().trim();
    }

    @Override
    public void setPresenter(PersonalInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled before super.onDestroy so no later tick writes to a button of the
        // destroyed screen.
        for (CountDownTimer timer : mTimers) {
            timer.cancel();
        }
        mTimers.clear();
        gt3GeetestUtils.destory();
        super.onDestroy();
    }
}
