/*
 * Runs the registration form. onCreate pre-fills the invite code, loads the first image code, and
 * asynchronously fetches the RegisterLimit that decides which optional rows appear. register()
 * validates in a fixed order, then fetches the system config to decide password hashing and posts
 * every field. On success it stores the token, reloads user info, announces the login and closes.
 * On failure it clears and reloads the image code. Until the limit arrives, mRegisterLimit is null
 * and validation falls back to the strict password rule without required-field checks.
 */
package com.tencent.game.user.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.limit.RegisterLimit;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册。选填 / 必填项由后台的 RegisterLimit 决定：0 或空为不显示，1 为选填，2 为必填；
 * 邀请码 intrCode 为 1 时必填。邀请码默认取安装归因保存的 spread_code。
 * 注册成功即登录，再拉取用户信息后关闭页面。
 */
@Route(path = "/activity/register")
public class RegisterActivity extends BaseLBTitleActivity {

    /**
     * Preferences file name. The saved code sits under the key "code" inside it.
     */
    private static final String PREF_SPREAD_CODE = "spread_code";

    /**
     * Null until the getRegisterLimit callback runs. register() checks it at every use.
     */
    private RegisterLimit mRegisterLimit;

    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etFullName;
    private EditText etPhone;
    private EditText etEmail;
    private EditText etQq;
    private EditText etWeixin;
    private EditText etFundPwd;
    private EditText etIntrCode;
    private EditText etValidCode;
    private ImageView ivValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        setContentView(R.layout.activity_register);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        etFullName = findViewById(R.id.et_full_name);
        etPhone = findViewById(R.id.et_phone);
        etEmail = findViewById(R.id.et_email);
        etQq = findViewById(R.id.et_qq);
        etWeixin = findViewById(R.id.et_weixin);
        etFundPwd = findViewById(R.id.et_fund_pwd);
        etIntrCode = findViewById(R.id.et_intr_code);
        etValidCode = findViewById(R.id.et_valid_code);
        ivValid = findViewById(R.id.valid_img);

        // Nothing saved yields an empty string, which leaves the invite field untouched.
        String spreadCode = getSharedPreferences(PREF_SPREAD_CODE, Context.MODE_PRIVATE).getString("code", "");
        if (!TextUtils.isEmpty(spreadCode)) {
            etIntrCode.setText(spreadCode);
        }
        ivValid.setOnClickListener(v -> loadValidCode());
        findViewById(R.id.btn_register).setOnClickListener(v -> register());
        // Going to login just closes this screen and returns to whatever opened it.
        findViewById(R.id.tv_go_login).setOnClickListener(v -> finish());

        ConstantManager.getInstance().getRegisterLimit(this, registerLimit -> {
            mRegisterLimit = registerLimit;
            applyLimit(registerLimit);
        });
        // The image code loads at once, without waiting for the limit.
        loadValidCode();
    }

    private void applyLimit(RegisterLimit limit) {
        // A null limit keeps each row's layout-default visibility.
        if (limit == null) {
            return;
        }
        // Each row shows for flag 1 or 2 and hides for 0 or null.
        showRow(R.id.layout_full_name, limit.getFullName());
        showRow(R.id.layout_phone, limit.getPhone());
        showRow(R.id.layout_email, limit.getEmail());
        showRow(R.id.layout_qq, limit.getQq());
        showRow(R.id.layout_weixin, limit.getWeixin());
        showRow(R.id.layout_fund_pwd, limit.getFundPwd());
        // Each hint is replaced only when the server sends non-empty text. Otherwise the layout's
        // hint stays.
        if (!TextUtils.isEmpty(limit.getPhonePlaceholder())) {
            etPhone.setHint(limit.getPhonePlaceholder());
        }
        if (!TextUtils.isEmpty(limit.getQqPlaceholder())) {
            etQq.setHint(limit.getQqPlaceholder());
        }
        if (!TextUtils.isEmpty(limit.getMailPlaceHolder())) {
            etEmail.setHint(limit.getMailPlaceHolder());
        }
        if (!TextUtils.isEmpty(limit.getWechatPlaceholder())) {
            etWeixin.setHint(limit.getWechatPlaceholder());
        }
        // Only the hint changes here. The invite row itself has no visibility flag.
        if (isRequired(limit.getIntrCode(), 1)) {
            etIntrCode.setHint("请输入邀请码（必填）");
        }
        TextView tvAccountMessage = findViewById(R.id.tv_account_message);
        if (!TextUtils.isEmpty(limit.getUserAccountMessage())) {
            tvAccountMessage.setVisibility(View.VISIBLE);
            tvAccountMessage.setText(limit.getUserAccountMessage());
        }
        TextView tvBanner = findViewById(R.id.reg_banner);
        if (!TextUtils.isEmpty(limit.getRegisterBanner())) {
            tvBanner.setVisibility(View.VISIBLE);
            // The banner text is parsed as HTML, so its markup renders as formatting.
            tvBanner.setText(Html.fromHtml(limit.getRegisterBanner()));
        }
    }

    private void showRow(int layoutId, Integer flag) {
        LinearLayout layout = findViewById(layoutId);
        // Any positive flag shows the row. Example: 1 and 2 show it, while 0, negatives and null
        // hide it.
        layout.setVisibility(flag != null && flag > 0 ? View.VISIBLE : View.GONE);
    }

    private static boolean isRequired(Integer flag, int requiredValue) {
        // The null check comes first because unboxing a null Integer would throw. Example:
        // isRequired(2, 2) is true and isRequired(null, 2) is false.
        return flag != null && flag == requiredValue;
    }

    /**
     * 必填项为空时返回提示
     */
    private String checkRequired(EditText editText, Integer flag, String name) {
        // Text is trimmed, so whitespace alone counts as empty. Null means the field is fine or
        // not required.
        if (isRequired(flag, 2) && TextUtils.isEmpty(editText.getText().toString().trim())) {
            return "请输入" + name;
        }
        return null;
    }

    private void register() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        String confirm = etConfirmPassword.getText().toString();
        // The account must be 6 to 16 ASCII letters or digits: "abc123" passes, while "abc12" and
        // "abc_123" fail.
        if (!StringUtil.matcher(account, "^[a-zA-Z0-9]{6,16}$")) {
            showMessage("账号为6-16位字母或数字");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入密码");
            return;
        }
        if (!password.equals(confirm)) {
            showMessage("两次输入的密码不一致");
            return;
        }
        // isComplexPassword 为 1 时按复杂度规则校验
        if (mRegisterLimit == null || mRegisterLimit.getIsComplexPassword() == 1) {
            // With no limit loaded yet, the complexity rule still applies. checkPasswordComplexity
            // shows its own message.
            if (!StringUtil.checkPasswordComplexity(this, password, false)) {
                return;
            }
        } else if (password.length() < 6) {
            showMessage("密码长度不能少于6位");
            return;
        }
        if (mRegisterLimit != null) {
            // All six checks run before firstNonNull, and the earliest message in form order wins.
            // Example: with name and phone both required and empty, the name message is shown.
            String error = firstNonNull(
                    checkRequired(etFullName, mRegisterLimit.getFullName(), "真实姓名"),
                    checkRequired(etPhone, mRegisterLimit.getPhone(), "手机号码"),
                    checkRequired(etEmail, mRegisterLimit.getEmail(), "邮箱"),
                    checkRequired(etQq, mRegisterLimit.getQq(), "QQ"),
                    checkRequired(etWeixin, mRegisterLimit.getWeixin(), "微信"),
                    checkRequired(etFundPwd, mRegisterLimit.getFundPwd(), "取款密码"));
            if (error != null) {
                showMessage(error);
                return;
            }
            // The invite code is demanded only when its flag equals 1.
            if (isRequired(mRegisterLimit.getIntrCode(), 1) && TextUtils.isEmpty(etIntrCode.getText().toString().trim())) {
                showMessage("请输入邀请码");
                return;
            }
        }
        String phone = etPhone.getText().toString().trim();
        // An empty phone passes here. The required check above already caught the case where a
        // phone is mandatory.
        if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
            showMessage("请正确填写手机号码");
            return;
        }
        String validCode = etValidCode.getText().toString().trim();
        // The image code is always required, whatever the limit says.
        if (TextUtils.isEmpty(validCode)) {
            showMessage("请输入验证码");
            return;
        }

        ConstantManager.getInstance().getSystemConfig(this, systemConfig -> {
            // A null config sends the password as typed.
            boolean isMd5 = systemConfig != null && "0".equals(systemConfig.userPasswordType);
            Map<String, Object> params = new HashMap<>();
            params.put("account", account);
            // Only the login password may be hashed. fundPwd goes as typed and untrimmed.
            params.put("password", isMd5 ? StringUtil.md5(password) : password);
            params.put("fullName", etFullName.getText().toString().trim());
            params.put("phone", phone);
            params.put("email", etEmail.getText().toString().trim());
            params.put("qq", etQq.getText().toString().trim());
            params.put("weixin", etWeixin.getText().toString().trim());
            params.put("fundPwd", etFundPwd.getText().toString());
            params.put("intrCode", etIntrCode.getText().toString().trim());
            params.put("validCode", validCode);
            params.put("did", AppUtil.readDeviceID(false));
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).register(params),
                    userToken -> {
                        // The token is stored first, so the info request that follows is made as
                        // the new account.
                        UserManager.getInstance().loginSuccess(userToken);
                        // 试玩账号登录时缓存着它的信息，强制取新账号的
                        UserManager.getInstance().getUserInfo(this, "注册成功，加载信息中...", userInfoV0 -> {
                            // The broadcast, the RxBus login event and finish run only after the
                            // new user's info has loaded.
                            BroadcastUtil.localSend(this, "com.tencent.game.main.index.test_register_success");
                            RxBus.getInstance().post(new UserStatusChangeEvent(UserStatusChangeEvent.UserStatus.LOGIN));
                            finish();
                        }, true);
                    }, throwable -> {
                        // 验证码一次有效，失败后换一张
                        etValidCode.setText("");
                        loadValidCode();
                    }, this, "注册中...");
        });
    }

    /**
     * Returns the first non-null argument, or null when all are null or none are given.
     */
    private static String firstNonNull(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private void loadValidCode() {
        // 已登录（如试玩账号）时验证码会话追加到 Cookie，不能替换掉登录 token
        RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vCode?t=" + System.currentTimeMillis(), ivValid, UserManager.getInstance().isLogin());
    }

    private void showMessage(String msg) {
        new LBDialog.BuildMessage(this).creat(msg, "提示", "确定", null, null, null, null);
    }
}
