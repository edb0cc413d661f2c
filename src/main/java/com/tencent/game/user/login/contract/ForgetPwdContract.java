/*
 * Contract between the password-reset screen and its presenter. The presenter fetches captcha
 * images and submits the account, new password and captcha. It calls back into the view to show
 * the image, to show or dismiss loading, or to refresh the captcha after a failed submit.
 */
package com.tencent.game.user.login.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;

/**
 * 找回密码：账号 + 新密码 + 图片验证码
 */
public interface ForgetPwdContract {

    interface View extends BaseView<Presenter> {
        void show();

        void dismiss();

        Context getMainContext();

        /**
         * 验证码图片加载完成
         */
        void setVcode(Bitmap bitmap);

        /**
         * 提交失败后重新加载验证码
         */
        void refreshCode();

        void showVaildLayout();
    }

    interface Presenter extends BasePresenter {
        /**
         * 重新拉取 /v/vCode 验证码图片（带会话 Cookie）
         */
        void refreshValidCode();

        void userFindPwdSave(String account, String password, String validCode);
    }
}
