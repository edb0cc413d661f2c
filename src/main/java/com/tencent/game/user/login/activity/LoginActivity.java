/*
 * Runs the login screen. On creation it first tries a login with the stored "fv" device value
 * through the presenter, and falls back to cantFVLogin, which restores saved credentials and wires
 * the account/password and phone/SMS forms. As the LoginContract View, the activity answers
 * presenter callbacks: it shows captcha images, the password-initialisation dialog, IP location
 * verification and the SMS countdown, and it exposes field values through getters. The "account"
 * preferences file holds the remembered account, password and fv value. Both getDidSuccess and
 * IPLocationVerifySuccess end by calling loginImpl again, so a login attempt can start without a
 * button press.
 */
package com.tencent.game.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.geetest.sdk.GT3GeetestUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.IPLocationVerifyConfigBean;
import com.tencent.game.entity.limit.LoginLimit;
import com.tencent.game.entity.limit.RegisterLimit;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.main.view.LBFloatView;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.login.contract.LoginContract;
import com.tencent.game.user.login.impl.LoginPresenterImpl;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ToastUtils;
import com.tencent.game.view.RoundTextSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@Route(path = "/activity/login")
public class LoginActivity extends BaseLBTitleActivity implements LoginContract.View{

    private View mPhoneLogin;
    private View mNormalLogin;
    private TextView tvRegBanner;
    private RelativeLayout validLayout;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private EditText mEtValid;
    private ImageView mLoginValidImg;
    private LoginContract.Presenter mPresenter;
    private TextView mTvForgetPwd;
    private AppCompatCheckBox ck_isRemember;
    /**
     * Created lazily by onlineService and reused after that; together with isLoad it decides
     * whether a later tap only restores the existing floating view.
     */
    private LBFloatView mLbFloatView = null;
    private Button mBtnLogin;
    private boolean isLoad = false;
    private FrameLayout deviceVerifyLayout;
    /**
     * sp and editor are set in onCreate, and editor is the single editor shared by saveCredentials
     * and clearSavedCredentials, so neither method may run before onCreate.
     */
    GT3GeetestUtils gt3GeetestUtils;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * With a 1 s interval this gives about 60 ticks; onTick shows millisUntilFinished / 1000, so
     * 59999 ms displays as 59.
     */
    private static final int COUNTDOWN_DURATION = 60000;  // 60 seconds
    private static final int COUNTDOWN_INTERVAL = 1000;   // 1 second
    /**
     * The trimmed phone number must be exactly this many characters before an SMS verification is
     * requested.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;

    @BindView(R.id.switcher)
    RoundTextSwitcher switcher;


    private List<String> mTitleDataList = new ArrayList<>();
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_send_sms)
    Button btnSendSms;
    @BindView(R.id.rl_login_phone_sms)
    RelativeLayout rlLoginPhoneSms;
    @BindView(R.id.ll_normal_login)
    LinearLayout llNormalLogin;
    @BindView(R.id.ll_phone_login)
    LinearLayout llPhoneLogin;
    @BindView(R.id.ll_remember_pwd)
    LinearLayout llRememberPwd;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_sms)
    EditText loginSms;
    /**
     * Also used as the name of the preferences file opened in onCreate.
     */
    private static final String PREF_ACCOUNT = "account";
    private static final String PREF_PASSWORD = "password";
    private static final String PREF_FV = "fv";
    private AlertDialog mDialog;

    /**
     * Writes only when both fields are non-empty; if either is blank, the previously stored pair
     * is left as it was. apply() persists in the background.
     */
    private void saveCredentials() {
        if (!TextUtils.isEmpty(mEtAccount.getText().toString()) && !TextUtils.isEmpty(mEtPassword.getText().toString())) {
            editor.putString(PREF_ACCOUNT, mEtAccount.getText().toString());
            editor.putString(PREF_PASSWORD, mEtPassword.getText().toString());
            editor.apply();
        }
    }

    /**
     * Removes only the account and password, so the stored fv device value survives.
     */
    private void clearSavedCredentials() {
        editor.remove(PREF_ACCOUNT);
        editor.remove(PREF_PASSWORD);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before any @BindView field is touched, e.g. tvVersion a few lines below.
        ButterKnife.bind(this);
        mEtAccount = findViewById(R.id.login_account);
        mEtPassword = findViewById(R.id.login_password);
        validLayout = findViewById(R.id.validLayout);
        deviceVerifyLayout = findViewById(R.id.layout_verify_device);
        mEtValid = findViewById(R.id.et_valid_code);
        mLoginValidImg = findViewById(R.id.login_valid);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);
        ck_isRemember = findViewById(R.id.ck_isRemember);
        mBtnLogin = findViewById(R.id.btn_login);
        tvRegBanner = findViewById(R.id.reg_banner);
        // The presenter has to exist before the fv branch below, because both fvLogin and
        // cantFVLogin call into it.
        mPresenter = new LoginPresenterImpl(this);
        //初始化客户端验证
        gt3GeetestUtils = new GT3GeetestUtils(this);
        //保存密码
        sp = getSharedPreferences(PREF_ACCOUNT, Context.MODE_PRIVATE);
        tvVersion.setText(AppUtil.getVersionName());
        // The editor is created before the fv branch because cantFVLogin can lead to loginImpl,
        // which writes through it.
        editor = sp.edit();
        String fv = sp.getString(PREF_FV, "");
        //先用设备码登录
        if (!fv.isEmpty()) {
            mPresenter.fvLogin(this, fv);
        } else {
            cantFVLogin();
        }
        //横幅显示
        showRegBanner();
    }

    /**
     * A null or empty banner hides the view. Otherwise the text is parsed as HTML;
     * FROM_HTML_MODE_LEGACY is the zero flag, so the OR evaluates to compact mode.
     */
    private void drawBanner(String banner) {
        if (!TextUtils.isEmpty(banner)) {
            tvRegBanner.setVisibility(View.VISIBLE);
            Spanned spanned;
            if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.N){
                spanned = Html.fromHtml(banner,Html.FROM_HTML_MODE_COMPACT|Html.FROM_HTML_MODE_LEGACY);
            }else{
                spanned = Html.fromHtml(banner);
            }
            tvRegBanner.setText(spanned);
        } else {
            tvRegBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the RegisterLimit already held by ConstantManager. Otherwise it fetches one and
     * draws its banner, and a request error leaves the banner as the layout defines it.
     */
    private void showRegBanner() {
        RegisterLimit registerLimit = ConstantManager.getInstance().getRegisterLimit();
        if (registerLimit==null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getRegisterLimt(), new RequestObserver.onNext<RegisterLimit>() {
                @Override
                public void applyNoMap(RegisterLimit registerLimit) {
                    if(registerLimit!=null) drawBanner(registerLimit.getRegisterBanner());
                }
            }, throwable -> {

            });
        }else{
            drawBanner(registerLimit.getRegisterBanner());
        }
    }

    @Override
    public void cantFVLogin(){
        mPresenter.getLoginLimit();
        String account = sp.getString(PREF_ACCOUNT, "");
        Objects.requireNonNull(account);
        String accountValue = account;
        long accountLength = account.length();
        // Both the account and the password must be stored to restore them. A lone account is not
        // filled in, and the box stays unchecked.
        if (accountLength > 0 && sp.getString(PREF_PASSWORD, "").length() > 0) {
            mEtAccount.setText(sp.getString(PREF_ACCOUNT, ""));
            mEtPassword.setText(sp.getString(PREF_PASSWORD, ""));
            ck_isRemember.setChecked(true);
            //请求一次登录验证类型
            mPresenter.requestLoginVerify(false);
        } else {
            ck_isRemember.setChecked(false);
        }
        // Attached after setChecked above, so restoring the checked state does not fire it.
        // Unchecking later removes the stored pair at once.
        ck_isRemember.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                clearSavedCredentials();
            }
        });

        mLoginValidImg.setOnClickListener(view -> loadValidCode(mLoginValidImg));
        // throttleFirst passes the first click and drops the others within one second, so a double
        // tap sends one login.
        RxView.clicks(mBtnLogin)
                .throttleFirst(1, TimeUnit.SECONDS)//一秒中内不能重复点击
                .subscribe(o -> loginImpl(mBtnLogin));

        //普通登录账号失去焦点也要重新拉取一次验证类型配置,而且要在不显示手机登录的时候才有作用
        mEtAccount.setOnFocusChangeListener((view, hasFocused) -> {
            if (!hasFocused) {
                if (llNormalLogin.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mEtAccount.getEditableText().toString().trim())) {
                    mPresenter.requestLoginVerify(false);
                }
            }
        });
        loginPhone.setOnFocusChangeListener((view, hasFocused) -> {
            if (!hasFocused) {
                if (llPhoneLogin.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(loginPhone.getEditableText().toString().trim())) {
                    mPresenter.requestLoginVerify(false);
                }
            }
        });
        // When the presenter reports success through getDidSuccess, loginImpl runs with the
        // current field values.
        mPresenter.getDid(true);
    }

    @Override
    public void getDidSuccess() {
        loginImpl(mBtnLogin);
    }

    @Override
    public void getDidFailed() {
        ToastUtils.showShortToast(this, "设备验证异常，请稍后再试！");
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    /**
     * Each attempt syncs storage with the checkbox (save when checked, clear otherwise) and then
     * logs in with the raw text of the account, password and captcha fields. The captcha text is
     * empty when its layout was never shown.
     */
    public void loginImpl(View view) {
        if (ck_isRemember.isChecked()) {
            saveCredentials();
        } else {
            clearSavedCredentials();
        }
        mPresenter.login(view, mEtAccount.getText().toString(), mEtPassword.getText().toString(), mEtValid.getText().toString());
    }



    public void goRegisterImpl(View view) {
        mPresenter.goRegister(view);
    }
    //免费试玩
    public void freePlay(View view) {
        mPresenter.freePlay(view);
    }
    /**
     * The current time as the t parameter makes every request URL different, so each call asks for
     * a new image.
     */
    private void loadValidCode(ImageView imageView) {
        String codeUrl = App.getBaseUrl() + "/v/vCode?t=" + System.currentTimeMillis();
        RequestObserver.buildRequestForVcode(this, codeUrl, imageView, false);
    }

    @Override
    public void showVaildLayout() {
        mEtValid.setText("");
        validLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginFail() {
        if (validLayout.getVisibility() == View.VISIBLE) {
            loadValidCode(mLoginValidImg);
        }
    }


    /**
     * Called after mDialog.show(). It replaces the dialog window content with dialog_pwd_verify
     * and sets the width to 90% of the display, e.g. 1080 px gives 972.
     */
    private void setupDialog() {
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);  //添加动画
        window.setContentView(R.layout.dialog_pwd_verify);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditTexts raise the soft keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    // 自定义方法来设置字段的可见性
    private void setFieldVisibility(LinearLayout layout, String field, String fields) {
        // A plain substring test: with fields "email,phone" the email and phone layouts show and
        // the others go GONE. Null layouts are skipped.
        if (layout != null) {
            layout.setVisibility(fields.contains(field) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPwdVerifyDialog(LoginLimit loginLimit) {
        // A dialog that already exists is only shown again. Its field layout comes from the first
        // loginLimit, and its captcha is not reloaded here.
        if (mDialog != null) {
            mDialog.show();
        } else {
            mDialog = new AlertDialog.Builder(this).create();
            mDialog.show();
            setupDialog();
            mDialog.findViewById(R.id.close).setOnClickListener(v -> mDialog.dismiss());

            // 初始化各个 EditText 字段
            EditText mLoginPwd1 = mDialog.findViewById(R.id.login_password1);
            EditText mLoginPwd2 = mDialog.findViewById(R.id.confirm_login_password);
            EditText mValid = mDialog.findViewById(R.id.et_valid_code);
            EditText mNickName = mDialog.findViewById(R.id.login_nickname);
            EditText mEmail = mDialog.findViewById(R.id.et_email);
            EditText mPhone = mDialog.findViewById(R.id.login_phone);
            EditText mQq = mDialog.findViewById(R.id.et_qq);
            EditText mWechat = mDialog.findViewById(R.id.et_wenxin);
            EditText mBank = mDialog.findViewById(R.id.et_bank);

            // When no fields are listed, the optional layouts keep the visibility set in the
            // layout file.
            if (!TextUtils.isEmpty(loginLimit.getInitPwdVerifyFields())) {
                String fields = loginLimit.getInitPwdVerifyFields();

                // 使用 fields 获取相应的布局和字段
                LinearLayout mRealName = mDialog.findViewById(R.id.fullNameLayout);
                LinearLayout mEmailLayout = mDialog.findViewById(R.id.emailLayout);
                LinearLayout mPhoneLayout = mDialog.findViewById(R.id.phoneLayout);
                LinearLayout mQqLayout = mDialog.findViewById(R.id.qqLayout);
                LinearLayout mWechatLayout = mDialog.findViewById(R.id.wechatLayout);
                LinearLayout mBankLayout = mDialog.findViewById(R.id.bankLayout);

                // 设置各个字段的可见性
                setFieldVisibility(mRealName, "fullName", fields);
                setFieldVisibility(mEmailLayout, "email", fields);
                setFieldVisibility(mPhoneLayout, "phone", fields);
                setFieldVisibility(mQqLayout, "qq", fields);
                setFieldVisibility(mWechatLayout, "weixin", fields);
                setFieldVisibility(mBankLayout, "cardNo", fields);
            }

            // Sends the main screen's account (trimmed) and current password with the dialog's
            // values. The new passwords are passed untrimmed and the other fields trimmed.
            mDialog.findViewById(R.id.btn_sure).setOnClickListener(v -> {
                mPresenter.initPwd(mEtAccount.getEditableText().toString().trim(),
                        mEtPassword.getEditableText().toString(),
                        mLoginPwd1.getEditableText().toString(),
                        mLoginPwd2.getEditableText().toString(),
                        mValid.getEditableText().toString().trim(),
                        mNickName.getEditableText().toString().trim(),
                        mEmail.getEditableText().toString().trim(),
                        mPhone.getEditableText().toString().trim(),
                        mQq.getEditableText().toString().trim(),
                        mWechat.getEditableText().toString().trim(),
                        mBank.getEditableText().toString().trim());
            });
            loadValidCode(mDialog.findViewById(R.id.validCodeImg));
        }
    }

    @Override
    public void showPwdVaildLayout() {
        // The dialog captcha is refreshed only while the dialog is on screen and has the image
        // view.
        if (mDialog != null && mDialog.isShowing()) {
            ImageView mIvCode = mDialog.findViewById(R.id.validCodeImg);
            if (mIvCode != null) {
                loadValidCode(mIvCode);
            }
        }
    }

    @Override
    public RelativeLayout getValidLayout() {
        return validLayout;
    }

    @Override
    public FrameLayout getValidParentLayout() {
        return deviceVerifyLayout;
    }

    @Override
    public GT3GeetestUtils getGt3GeetestUtils() {
        return gt3GeetestUtils;
    }

    @Override
    public Button getLoginButton() {
        return mBtnLogin;
    }

    /**
     * Unlike getPhone, the account is returned untrimmed.
     */
    @Override
    public String getAccount() {
        return mEtAccount.getEditableText().toString();
    }

    @Override
    public String getPhone() {
        return loginPhone.getEditableText().toString().trim();
    }

    /**
     * An empty tip opens ForgetPwdActivity. Any other text is shown in a message dialog instead,
     * and the screen is not opened.
     */
    public void forgetPwd(View view) {
        ConstantManager.getInstance().getForgetPasswordTip(getMainContext(), s -> {
            if (TextUtils.isEmpty(s)) {
                getMainContext().startActivity(new Intent(getMainContext(), ForgetPwdActivity.class));
            } else {
                new LBDialog.BuildMessage(getMainContext()).creat(s, "提示", "确定", null, null, null, null);
            }
        });
    }

    /**
     * Once a URL has been loaded into the floating view, later taps restore it and do not fetch
     * the URL again.
     */
    public void onlineService(View view) {
        if (isLoad) {
            if (mLbFloatView != null) {
                mLbFloatView.reStore();
                return;
            }
        }
        ConstantManager.getInstance().getOnlineServerUrl(this, url -> {
            if (mLbFloatView == null) {
                mLbFloatView = new LBFloatView(this, false);
            }
            isLoad = true;
            // A URL starting with "http" (including https) is used as is. A relative one such as
            // "/chat" is prefixed with App.getBaseUrl().
            String finalUrl = url.startsWith("http") ? url : App.getBaseUrl() + url;
            mLbFloatView.load(this, finalUrl);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the resources held by the GT3GeetestUtils instance created in onCreate.
        gt3GeetestUtils.destory();
    }

    public void backIndex(View view) {
        mPresenter.backIndex(view);
    }

    @Override
    public void initPagerTitleView(LoginLimit loginLimit) {
        // 判断是否需要显示开关切换组件
        if (loginLimit.getLoginPhone() == 1) {
            switcher.setVisibility(View.VISIBLE);
        }

        // Checked means phone mode: the phone fields, the SMS row and the device verify layout
        // show, while the normal login and remember-password rows hide. Unchecked reverses all
        // five.
        switcher.setOnClickCheckedListener(() -> {
            llNormalLogin.setVisibility(switcher.isChecked() ? View.GONE : View.VISIBLE);
            llRememberPwd.setVisibility(switcher.isChecked() ? View.GONE : View.VISIBLE);
            llPhoneLogin.setVisibility(switcher.isChecked() ? View.VISIBLE : View.GONE);
            rlLoginPhoneSms.setVisibility(switcher.isChecked() ? View.VISIBLE : View.GONE);
            deviceVerifyLayout.setVisibility(switcher.isChecked() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public EditText getEtAccount() {
        return mEtAccount;
    }

    @Override
    public EditText getEtPhone() {
        return loginPhone;
    }

    /**
     * The button is re-enabled and relabelled only in onFinish, so it stays disabled for the whole
     * 60 s.
     */
    private void startSmsCountdown() {
        new CountDownTimer(COUNTDOWN_DURATION, COUNTDOWN_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                btnSendSms.setText((millisUntilFinished / 1000) + "s 后重新发送");
            }
            public void onFinish() {
                btnSendSms.setEnabled(true);
                btnSendSms.setText("发送验证码");
                btnSendSms.setBackgroundColor(getResources().getColor(R.color.wechat_green));
            }
        }.start();
    }

    @Override
    public void smsCodeCountDown() {
        // The button is disabled and greyed before the timer starts, so it cannot be tapped again
        // during the first tick.
        btnSendSms.setEnabled(false);
        btnSendSms.setBackgroundColor(getResources().getColor(R.color.font_gray_color));
        startSmsCountdown();
    }

    @Override
    public String getSmsCode() {
        return loginSms.getEditableText().toString().trim();
    }

    @Override
    public View getLlPhone() {
        return llPhoneLogin;
    }

    @Override
    public String getValidCode() {
        return mEtValid.getEditableText().toString().trim();
    }

    @Override
    public void setJump2PhoneLogin() {
        switcher.setCheck(true);
    }

    /**
     * Holds the latest IP verification dialog so that IPLocationVerifySuccess can dismiss it.
     */
    private AlertDialog IPLocationVerifyDialog;

    @Override
    public void showIPLocationVerifyDialog(boolean isPublishVerify, IPLocationVerifyConfigBean config) {
        // For non-publish verification the typed account and password are added to the submitted
        // map. The last argument lets the dialog open online service.
        IPLocationVerifyDialog = new LBDialog.IPLocationVerifyDialog().create(this, isPublishVerify, config, map -> {
            if (!isPublishVerify){
                map.put("account", mEtAccount.getText().toString());
                map.put("password", mEtPassword.getText().toString());
            }
            mPresenter.verifyIpLocationFields(map);
        }, this::onlineService);
    }

    @Override
    public void IPLocationVerifySuccess() {
        // Only while the dialog is showing does success dismiss it and retry the login. Otherwise
        // nothing happens.
        if (IPLocationVerifyDialog != null && IPLocationVerifyDialog.isShowing()) {
            IPLocationVerifyDialog.dismiss();
            loginImpl(mBtnLogin);
        }
    }

    @OnClick(R.id.btn_send_sms)
    public void onViewClicked(View view) {
        // The checks run in order: empty phone, then a missing captcha when both the device and
        // captcha layouts are visible, then the length check. An empty phone with the field hidden
        // still fails the length check, since 0 is not 11.
        switch (view.getId()) {
            case R.id.btn_send_sms:
                if (loginPhone.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getPhone())){
                    AppUtil.showShortToast("请输入手机号");
                    return;
                }
                if (deviceVerifyLayout.getVisibility() == View.VISIBLE && validLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getValidCode())){
                    AppUtil.showShortToast("请输入验证码");
                    return;
                }
                if (getPhone().trim().length() != PHONE_NUMBER_LENGTH) {
                    new LBDialog.BuildMessage(this).creat("请正确填写手机号码", "提示", "确定", null, null, null, null);
                    return;
                }
                // true marks this verify request as coming from the SMS send button. On focus loss
                // and after restoring credentials, false is passed instead.
                mPresenter.requestLoginVerify(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and cancelled results or null data are ignored. A
        // missing "status" extra defaults to 1 before it is passed to invalidDevice.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                int status = data.getIntExtra("status", 1);
                String reason = data.getStringExtra("message");
                mPresenter.invalidDevice(status, reason);
            }
        }
    }

    /**
     * Both getActivity and getMainContext return this activity, so the presenter gets the same
     * object whichever it uses.
     */
    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public Context getMainContext() {
        return this;
    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }
}
