/*
 * Contract between the login screen and its presenter. The view exposes its inputs, layouts,
 * Geetest helper and activity, so the presenter can read the account, phone, SMS code and captcha
 * and place captcha widgets. The view also receives one callback per outcome: captcha row shown,
 * device-code login failed, first-login password dialog, IP-location check, SMS countdown started.
 * The presenter carries the user actions and the login steps, from loading login limits and the
 * verification type to the final login call.
 */
package com.tencent.game.user.login.contract;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.geetest.sdk.GT3GeetestUtils;
import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.IPLocationVerifyConfigBean;
import com.tencent.game.entity.limit.LoginLimit;

import java.util.Map;

/**
 * 登录页：账号密码登录（图片验证码 / 极验 / 腾讯防水墙）、手机短信登录、设备码自动登录、
 * 首次登录初始化密码、IP归属地验证。
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {
        /**
         * 设备码(fv)自动登录失败，转为手动登录
         */
        void cantFVLogin();

        void getDidSuccess();

        void getDidFailed();

        /**
         * 显示图片验证码输入行
         */
        void showVaildLayout();

        /**
         * 登录失败，验证码行可见时刷新验证码
         */
        void loginFail();

        /**
         * 首次登录初始化密码的弹窗，显示哪些身份字段由 LoginLimit.initPwdVerifyFields 决定
         */
        void showPwdVerifyDialog(LoginLimit loginLimit);

        /**
         * 初始化密码弹窗里的验证码错误，刷新验证码
         */
        void showPwdVaildLayout();

        RelativeLayout getValidLayout();

        FrameLayout getValidParentLayout();

        GT3GeetestUtils getGt3GeetestUtils();

        Button getLoginButton();

        String getAccount();

        String getPhone();

        /**
         * 登录配置加载完成，loginPhone==1 时显示手机登录切换
         */
        void initPagerTitleView(LoginLimit loginLimit);

        EditText getEtAccount();

        EditText getEtPhone();

        /**
         * 短信验证码已发送，开始60秒倒计时
         */
        void smsCodeCountDown();

        String getSmsCode();

        /**
         * 手机登录的布局，可见即为手机登录模式
         */
        android.view.View getLlPhone();

        String getValidCode();

        /**
         * 账号只能用手机登录，切换到手机登录
         */
        void setJump2PhoneLogin();

        void showIPLocationVerifyDialog(boolean isPublishVerify, IPLocationVerifyConfigBean config);

        void IPLocationVerifySuccess();

        AppCompatActivity getActivity();

        Context getMainContext();

        void show();

        void dismiss();

        void finish();
    }

    interface Presenter extends BasePresenter {
        void forgetPassword(android.view.View view);

        void installRegister(android.view.View view);

        /**
         * Login from the password form; validCode is whatever the captcha row holds.
         */
        void login(android.view.View view, String account, String pwd, String validCode);

        /**
         * Takes every identity field the dialog can show, in fixed order, whether or not a given
         * field is visible.
         */
        void initPwd(String account, String oldPwd, String pwd, String confirmPwd, String verifyCode,
                     String fullName, String email, String phone, String qq, String weixin, String cardNo);

        /**
         * 向服务器请求登录验证方式，next 为 true 时拿到后直接进入验证流程
         */
        void requestLoginVerify(boolean next);

        void JudgeVoildType4sm(String account, String pwd, String validCode);

        /**
         * Single entry point for every login variant. The caller fills the fields of the
         * verification in use (ticket and randStr, the three Geetest values, or phone and smsCode)
         * next to the account and password.
         */
        void userManagerLogin(Context context, String account, String pwd, String validCode, String ticket, String randStr,
                              String geetestChallenge, String geetestValidate, String geetestSeccode, String phone, String smsCode);

        void goRegister(android.view.View view);

        void freePlay(android.view.View view);

        void backIndex(android.view.View view);

        /**
         * Its result reaches the view through initPagerTitleView.
         */
        void getLoginLimit();

        void toOnlineService(android.view.View view);

        /**
         * Takes the same verification fields as userManagerLogin, so requesting an SMS code goes
         * through the same kind of check as a login.
         */
        void getLoginPhoneCode(String phoneNumber, String label, String ticket, String randStr,
                               String geetestChallenge, String geetestValidate, String geetestSeccode);

        void verifyIpLocationFields(Map<String, Object> params);

        /**
         * Failure comes back through View.cantFVLogin.
         */
        void fvLogin(Context context, String fv);

        /**
         * The outcome comes back through View.getDidSuccess or View.getDidFailed.
         */
        void getDid(boolean needDialog);

        /**
         * 设备验证页面的结果，resultCode 0 时 data 为 UserToken 的 JSON
         */
        void invalidDevice(int resultCode, String data);
    }
}
