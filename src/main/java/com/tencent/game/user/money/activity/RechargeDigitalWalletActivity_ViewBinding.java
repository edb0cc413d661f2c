/*
 * Looks up each view of the recharge screen by id and assigns it to the matching field of
 * RechargeDigitalWalletActivity, and routes clicks on five of those views to its onViewClicked.
 * The clickable views are kept in fields of this binder so unbind can later detach their listeners
 * and drop every reference, after which the binder cannot be used again.
 */
package com.tencent.game.user.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class RechargeDigitalWalletActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null marks the binding as
   * cleared.
   */
  private RechargeDigitalWalletActivity target;

  /**
   * One field per clickable view, kept only so unbind can remove the listener it set.
   */
  private View depositorTimeView;
  private View validCodeView;
  private View payView;
  private View walletAddressCopyView;
  private View tvRateView;

  public RechargeDigitalWalletActivity_ViewBinding(RechargeDigitalWalletActivity target) {
    // With no root given, the activity window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeDigitalWalletActivity_ViewBinding(final RechargeDigitalWalletActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing, and the quoted description names the
    // field and method in that error.
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.depositor_time, "field 'depositorTime' and method 'onViewClicked'");
    target.depositorTime = Utils.castView(view, R.id.depositor_time, "field 'depositorTime'", TextView.class);
    depositorTimeView = view;
    // DebouncingOnClickListener drops repeat clicks that come in too quickly; the tapped view goes
    // to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.depositorName = Utils.findRequiredViewAsType(source, R.id.depositor_name, "field 'depositorName'", EditText.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.remarkOnlineLayout = Utils.findRequiredViewAsType(source, R.id.remarkOnlineLayout, "field 'remarkOnlineLayout'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remarkLayout, "field 'remarkLayout'", LinearLayout.class);
    target.valid = Utils.findRequiredViewAsType(source, R.id.valid, "field 'valid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.valid_code, "field 'validCode' and method 'onViewClicked'");
    target.validCode = Utils.castView(view, R.id.valid_code, "field 'validCode'", ImageView.class);
    validCodeView = view;
    // Tapping the captcha image goes through the same shared handler as the other clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.validLayout = Utils.findRequiredViewAsType(source, R.id.validLayout, "field 'validLayout'", LinearLayout.class);
    // The pay button goes through the shared handler, which calls transfer.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWalletAddress = Utils.findRequiredViewAsType(source, R.id.tv_wallet_address, "field 'tvWalletAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet_address_copy, "field 'walletAddressCopy' and method 'onViewClicked'");
    target.walletAddressCopy = Utils.castView(view, R.id.wallet_address_copy, "field 'walletAddressCopy'", TextView.class);
    walletAddressCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    tvRateView = view;
    // The rate label is clickable too, and the handler re-requests the rate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These fields have no click handling, so they are assigned directly with no saved view.
    target.etCurrencyCount = Utils.findRequiredViewAsType(source, R.id.et_currency_count, "field 'etCurrencyCount'", EditText.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", EditText.class);
    target.etOrderid = Utils.findRequiredViewAsType(source, R.id.et_orderid, "field 'etOrderid'", EditText.class);
    target.layoutDespositerName = Utils.findRequiredViewAsType(source, R.id.layout_despositer_name, "field 'layoutDespositerName'", LinearLayout.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvOwn = Utils.findRequiredViewAsType(source, R.id.tv_own, "field 'tvOwn'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeDigitalWalletActivity target = this.target;
    // A second unbind throws IllegalStateException, because target was already set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is nulled so no views stay reachable through it after
    // unbinding.
    target.ivQrcode = null;
    target.depositorTime = null;
    target.depositorName = null;
    target.tvRemark = null;
    target.remarkOnlineLayout = null;
    target.etRemark = null;
    target.remarkLayout = null;
    target.valid = null;
    target.validCode = null;
    target.validLayout = null;
    target.pay = null;
    target.tvWalletAddress = null;
    target.walletAddressCopy = null;
    target.tvRate = null;
    target.etCurrencyCount = null;
    target.tvAmount = null;
    target.etOrderid = null;
    target.layoutDespositerName = null;
    target.tvAccount = null;
    target.tvOwn = null;

    // Listeners are removed from the saved views, since those views could otherwise still call
    // onViewClicked on the activity.
    depositorTimeView.setOnClickListener(null);
    depositorTimeView = null;
    validCodeView.setOnClickListener(null);
    validCodeView = null;
    payView.setOnClickListener(null);
    payView = null;
    walletAddressCopyView.setOnClickListener(null);
    walletAddressCopyView = null;
    tvRateView.setOnClickListener(null);
    tvRateView = null;
  }
}
