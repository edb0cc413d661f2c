/*
 * Splits the profile screen's phone flows between a view and a presenter. The presenter reads
 * inputs and buttons through the View getters, asks which verification the login-phone change
 * needs, requests SMS codes and submits bind or release. It answers through showVaildLayout,
 * smsCodeCountDown and setShowLoginPhone. initView receives the login limit that getLoginLimit
 * loads.
 */
package com.tencent.game.user.info.contract;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.geetest.sdk.GT3GeetestUtils;
import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.limit.LoginLimit;

/**
 * 个人资料：绑定/解绑登录手机（图片验证码 / 极验 / 腾讯防水墙 + 短信），资料手机的短信验证码
 */
public interface PersonalInfoContract {

    interface View extends BaseView<Presenter> {
        /**
         * 登录配置，loginPhone==1 时显示登录手机绑定
         */
        void initView(LoginLimit loginLimit);

        /**
         * 要绑定的登录手机
         */
        String getPhone();

        Context getContext();

        /**
         * Shows the image-code row and loads a fresh image into it.
         */
        void showVaildLayout();

        /**
         * Returned so the presenter can read or toggle the image-code row and the login-phone
         * field directly.
         */
        android.view.View getValidLayout();

        EditText getEtPhone();

        GT3GeetestUtils getGt3GeetestUtils();

        /**
         * 短信已发送，按钮开始60秒倒计时
         */
        void smsCodeCountDown(TextView button);

        /**
         * The two SMS buttons are returned separately, so the countdown runs on the button whose
         * code was actually sent.
         */
        TextView getPhoneSmsBtn();

        TextView getUserInfoSmsBtn();

        /**
         * 显示已绑定的登录手机，空串表示未绑定
         */
        void setShowLoginPhone(String phone);

        /**
         * 资料里的手机号
         */
        String getUserInfoPhone();
    }

    interface Presenter extends BasePresenter {
        void getLoginLimit();

        /**
         * 询问服务器修改登录手机要用哪种验证
         */
        void requestLoginVerify();

        /**
         * Called when the login-phone SMS button is tapped, with the typed image code, which may
         * be empty.
         */
        void JudgeVoildType4sm(String verifyCode);

        void getLoginPhoneCode(String phone, String verifyCode, String valTicket, String valRandstr,
                               String challenge, String validate, String seccode);

        /**
         * @param way 0 绑定，其他为解绑
         */
        void updateOrReleaseLoginPhone(int way, String phone, String verifyCode);

        void getUserInfoSmsCode();
    }
}
