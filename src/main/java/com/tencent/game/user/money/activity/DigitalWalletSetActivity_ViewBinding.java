/*
 * Connects DigitalWalletSetActivity's annotated fields and its currency click handler to views
 * found under a root view, and clears them again on unbind. Binding must happen after the layout
 * is set, and unbind may run only once.
 */
package com.tencent.game.user.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class DigitalWalletSetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as released.
     */
    private DigitalWalletSetActivity target;

    /**
     * Kept only so unbind can remove the click listener from the currency field.
     */
    private View tvBankNameView;

    /**
     * Uses the window's decor view as the lookup root, so setContentView must already have run.
     */
    public DigitalWalletSetActivity_ViewBinding(DigitalWalletSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DigitalWalletSetActivity_ViewBinding(final DigitalWalletSetActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is absent from the layout, and the quoted text
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_bankName, "field 'tvBankName' and method 'onViewClicked'");
        target.tvBankName = Utils.castView(view, R.id.tv_bankName, "field 'tvBankName'", EditText.class);
        tvBankNameView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap opens the chooser once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.etSubAdress = Utils.findRequiredViewAsType(source, R.id.et_subAdress, "field 'etSubAdress'", EditText.class);
        target.etCardNo = Utils.findRequiredViewAsType(source, R.id.et_cardNo, "field 'etCardNo'", EditText.class);
        target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
        target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", EditText.class);
        target.layoutPw = Utils.findRequiredViewAsType(source, R.id.layout_pw, "field 'layoutPw'", LinearLayout.class);
        target.btnDefalut = Utils.findRequiredViewAsType(source, R.id.btn_defalut, "field 'btnDefalut'", Button.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    }

    @Override
    public void unbind() {
        DigitalWalletSetActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBankName = null;
        target.etSubAdress = null;
        target.etCardNo = null;
        target.ivQrcode = null;
        target.etPw = null;
        target.layoutPw = null;
        target.btnDefalut = null;
        target.btnSave = null;
        target.btnDelete = null;

        // Removing the listener stops it from holding the activity after the bindings are
        // released.
        tvBankNameView.setOnClickListener(null);
        tvBankNameView = null;
    }
}
