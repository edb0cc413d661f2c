/*
 * Attaches LoginActivity to its login widgets through ButterKnife. The constructor looks up nine
 * views under a root and writes them into the activity's fields. The send-SMS button also gets a
 * click listener that forwards to onViewClicked. unbind() clears those fields and detaches that
 * listener, and may run only once.
 */
package com.tencent.game.user.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;
import com.tencent.game.view.RoundTextSwitcher;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept here because unbind clears target.btnSendSms before removing the listener, so the button
   * must still be reachable.
   */
  private View viewBtnSendSms;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", RoundTextSwitcher.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The button is needed both as a field and as a click source, so it is found once and then
    // cast. The message names both uses for a missing id.
    view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btnSendSms' and method 'onViewClicked'");
    target.btnSendSms = Utils.castView(view, R.id.btn_send_sms, "field 'btnSendSms'", Button.class);
    viewBtnSendSms = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has settled, so
    // a quick double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginPhoneSms = Utils.findRequiredViewAsType(source, R.id.rl_login_phone_sms, "field 'rlLoginPhoneSms'", RelativeLayout.class);
    target.llNormalLogin = Utils.findRequiredViewAsType(source, R.id.ll_normal_login, "field 'llNormalLogin'", LinearLayout.class);
    target.llPhoneLogin = Utils.findRequiredViewAsType(source, R.id.ll_phone_login, "field 'llPhoneLogin'", LinearLayout.class);
    target.llRememberPwd = Utils.findRequiredViewAsType(source, R.id.ll_remember_pwd, "field 'llRememberPwd'", LinearLayout.class);
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginSms = Utils.findRequiredViewAsType(source, R.id.login_sms, "field 'loginSms'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switcher = null;
    target.tvVersion = null;
    target.btnSendSms = null;
    target.rlLoginPhoneSms = null;
    target.llNormalLogin = null;
    target.llPhoneLogin = null;
    target.llRememberPwd = null;
    target.loginPhone = null;
    target.loginSms = null;

    // Removing the listener breaks the button's reference back to the activity through the
    // anonymous class.
    viewBtnSendSms.setOnClickListener(null);
    viewBtnSendSms = null;
  }
}
