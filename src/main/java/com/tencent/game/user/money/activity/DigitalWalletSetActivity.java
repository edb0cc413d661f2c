/*
 * Shows one saved digital wallet entry passed in through the Intent, draws its address as a QR
 * code, and hands save, delete and set-default actions to a UserBankSetContract presenter.
 * onCreate reads the "editAble" flag and the "B" extra, derives a BankType from the stored entry,
 * creates the presenter and then calls initView. initView fills the fields and asks the system
 * config whether wallet entries may be changed. That answer and the editAble flag together decide
 * which buttons and inputs stay active. Picking a currency replaces bankType, whose typeSend value
 * is what a save sends.
 */
package com.tencent.game.user.money.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.BankType;
import com.tencent.game.entity.UserBank;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.money.contract.UserBankSetContract;
import com.tencent.game.user.money.impl.UserBankSetImpl;
import com.tencent.game.util.CodeUtils;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

/**
 * 数字钱包编辑页面
 */
public class DigitalWalletSetActivity extends BaseActivity implements UserBankSetContract.View {

    /**
     * Currency field; the generated binding routes clicks on it to onViewClicked, which opens the
     * currency chooser.
     */
    @BindView(R.id.tv_bankName)
    EditText tvBankName;
    @BindView(R.id.et_subAdress)
    EditText etSubAdress;
    @BindView(R.id.et_cardNo)
    EditText etCardNo;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.et_pw)
    EditText etPw;
    @BindView(R.id.layout_pw)
    LinearLayout layoutPw;
    @BindView(R.id.btn_defalut)
    Button btnDefalut;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    UserBank userBank;   //详情类
    /**
     * Currency type sent on save. It is built from the stored entry in onCreate or replaced by the
     * chooser, and stays null when no entry was passed in and nothing was chosen.
     */
    BankType bankType;
    /**
     * Read from the "editAble" extra, false when absent; a false value hides saving even when the
     * system config allows changes.
     */
    boolean editAble;
    private UserBankSetContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_wallet_set);
        ButterKnife.bind(this);

        editAble = getIntent().getBooleanExtra("editAble", false);
        userBank = (UserBank) getIntent().getSerializableExtra("B");
        if (userBank != null) {
            // The third BankType argument is left empty; only the name and sub-type come from the
            // stored entry.
            bankType = new BankType(userBank.getBankName(), userBank.getSubType(), "");
        }
        mPresenter = new UserBankSetImpl(this);
        initView();
    }

    private void initView() {
        // Every change to the address redraws the QR code, including the setText below that loads
        // the stored address, so an existing entry shows its code on open.
        etCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setQRcode(s.toString());
            }
        });

        if (userBank != null) {
            tvBankName.setText(userBank.getBankName());
            etSubAdress.setText(userBank.getSubAddress());
            etCardNo.setText(userBank.getCardNo());

            // The set-default button appears only when the entry is not already marked "Y".
            if (!userBank.getIsDefault().equals("Y")) {
                findViewById(R.id.btn_defalut).setVisibility(View.VISIBLE);
            }

            // Only a config value of exactly "1" counts as modifiable; null or any other value
            // means read-only.
            ConstantManager.getInstance().getSystemConfig(this, false, result -> {
                boolean canEdit = result.is_user_virtual_modifiable != null
                        && result.is_user_virtual_modifiable.equals("1");

                if (canEdit) {
                    btnDelete.setVisibility(View.VISIBLE);
                    layoutPw.setVisibility(View.VISIBLE);

                }
                // Runs after the block above, so if the config allows changes but editAble is
                // false, the password row just shown is hidden again while the delete button stays
                // visible.
                if (!canEdit || !editAble) {
                    btnSave.setVisibility(View.GONE);
                    layoutPw.setVisibility(View.GONE);
                    etCardNo.setFocusable(false);
                    etSubAdress.setFocusable(false);
                    tvBankName.setClickable(false);

                }
            });
        }


    }

    /**
     * Empty text leaves the previous image in place. During onCreate the ImageView has not been
     * measured and reports width 0, so a 400-pixel code is drawn instead.
     */
    private void setQRcode(String etCardNo) {
        if (!TextUtils.isEmpty(etCardNo)) {
            int width = ivQrcode.getWidth() != 0 ? ivQrcode.getWidth() : 400;
            Bitmap qrCode = CodeUtils.createQRCode(etCardNo, width);
            ivQrcode.setImageBitmap(qrCode);
        }
    }


    /**
     * Checks currency, address, address characters and withdrawal password in that order, shows
     * the first failure in a dialog and stops; only when all pass does it hand the values, an
     * empty string and "V" to the presenter.
     */
    @Override
    public void bindBankImpl(View view) {
        String bankName = tvBankName.getText().toString();      //币种
        String cardNo = etCardNo.getText().toString();      //数字钱包地址

        String subAddress = etSubAdress.getText().toString(); //备注

        String payPwd = etPw.getText().toString();//取款密码

        if (TextUtils.isEmpty(bankName)) {
            new LBDialog.BuildMessage(this).creat("请选择币种", "提示", "知道了",
                    null, null, null, null);
        } else if (TextUtils.isEmpty(cardNo)) {
            new LBDialog.BuildMessage(this).creat("请填写数字钱包地址,建议复制", "提示", "知道了",
                    null, null, null, null);
        } else if ((cardNo.length() <= 100) && (!StringUtil.matcher(cardNo, "^[a-zA-Z0-9_\\/\\|;,.@\\-\\*]*$"))) {
            new LBDialog.BuildMessage(this).creat("请填写数字钱包地址,建议复制", "提示", "知道了",
                    null, null, null, null);
        } else if (TextUtils.isEmpty(payPwd)) {
            new LBDialog.BuildMessage(this).creat("请输入取款密码", "提示", "知道了",
                    null, null, null, null);
        } else {
            mPresenter.bindBankImpl(userBank, bankName, bankType.typeSend, cardNo, subAddress, "", "V", payPwd);
        }
    }


    @Override
    public void unbindBankImpl(View view) {
        mPresenter.unbindBankImpl(userBank);
    }

    @Override
    public void setDefault(View view) {
        mPresenter.setDefault(userBank);
    }

    @Override
    public void setPresenter(UserBankSetContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * The chosen type replaces bankType and the field shows its typeShow text; a later save sends
     * that type's typeSend.
     */
    @OnClick(R.id.tv_bankName)
    public void onViewClicked() {
        new LBDialog.BankTypeChooseDialog().creat(this, bankType -> {
            this.bankType = bankType;
            tvBankName.setText(bankType.typeShow);
        });
    }

}
