/*
 * Lets a user reset a password. onCreate inflates the layout, binds the views through ButterKnife,
 * creates the presenter with this activity as its view, and asks for a first captcha image. Clicks
 * on the captcha image or the save button both reach onViewClicked. The image click asks for a new
 * captcha. The save click passes the trimmed account, new password and code to the presenter. The
 * presenter calls back through setVcode and refreshCode.
 */
package com.tencent.game.user.login.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.user.login.contract.ForgetPwdContract;
import com.tencent.game.user.login.impl.ForgetPwdImpl;

/**
 * 找回密码界面
 */
public class ForgetPwdActivity extends BaseLBTitleActivity implements ForgetPwdContract.View {


    @BindView(R.id.user_account)
    EditText userAccount;
    @BindView(R.id.recharge_password)
    EditText rechargePassword;
    @BindView(R.id.valid_code)
    EditText validCode;
    @BindView(R.id.valid_img)
    ImageView validImg;
    private ForgetPwdContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // The presenter is created after binding so that a callback such as setVcode finds
        // validImg already set.
        presenter = new ForgetPwdImpl(this);
        presenter.refreshValidCode();
    }


    @OnClick({R.id.valid_img, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.valid_img:
                //刷新验证码
                validImg.setImageResource(R.mipmap.valid_holder);
                presenter.refreshValidCode();
                break;
            case R.id.btn_save:
                //提交账号、新密码和验证码
                presenter.userFindPwdSave(userAccount.getEditableText().toString().trim(), rechargePassword.getEditableText().toString().trim(), validCode.getEditableText().toString().trim());
                break;
        }
    }

    @Override
    public void setPresenter(ForgetPwdContract.Presenter presenter) {

    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public Context getMainContext() {
        return this;
    }

    @Override
    public void setVcode(Bitmap bitmap) {
        // Closes any loading dialog tied to this activity before the received image is shown.
        LoadDialogFactory.getInstance().destroy(this);
        validImg.setImageBitmap(bitmap);
    }

    @Override
    public void refreshCode() {
        // Asks for a new image and shows the placeholder until setVcode delivers it.
        presenter.refreshValidCode();
        validImg.setImageResource(R.mipmap.valid_holder);
    }

    @Override
    public void showVaildLayout() {

    }
}
