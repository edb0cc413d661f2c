/*
 * Registers a trial account by SMS. The user enters an 11-character phone number and an image
 * captcha to request an SMS code, then submits the phone number with that code. A new captcha
 * image is loaded on start, when the image is tapped, after a failed SMS request, and whenever a
 * TraiUserEvent arrives on the bus. A successful SMS request starts a 60-second timer that locks
 * the send button, and onDestroy cancels that timer so it stops touching the button once the
 * activity is gone.
 */
package com.tencent.game.user.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.TraiUserEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 试玩账号短信验证（RegisterLimit.trailUserValidCode == 1 时由「免费试玩」打开）：
 * 手机号 + 图片验证码换取短信验证码，再用手机号和短信验证码注册试玩账号。
 */
public class TrailUserValidCodeActivity extends BaseLBTitleActivity {

    /**
     * The timer runs 60 000 ms and ticks every 1 000 ms, so the button label counts down by one
     * second per tick.
     */
    private static final int COUNTDOWN_DURATION = 60000;
    private static final int COUNTDOWN_INTERVAL = 1000;

    private EditText etPhone;
    private EditText etValidCode;
    private ImageView ivValid;
    private EditText etSmsCode;
    private Button btnSendSms;
    /**
     * Only assigned after a successful SMS request, so it stays null until then; onDestroy checks
     * for that.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("试玩验证");
        setContentView(R.layout.activity_trail_user_valid_code);
        etPhone = findViewById(R.id.et_phone);
        etValidCode = findViewById(R.id.et_valid_code);
        ivValid = findViewById(R.id.valid_img);
        etSmsCode = findViewById(R.id.et_sms_code);
        btnSendSms = findViewById(R.id.btn_send_sms);

        ivValid.setOnClickListener(v -> loadValidCode());
        btnSendSms.setOnClickListener(v -> sendSms());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        // 试玩注册返回验证码错误时 UserManager 发出 TraiUserEvent：换一张验证码重新获取
        compositeDisposable.add(RxBus.getInstance().toFlowable(TraiUserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Clearing both inputs makes the user type the captcha from the new image and
                    // request a fresh SMS code before submitting again.
                    etValidCode.setText("");
                    etSmsCode.setText("");
                    loadValidCode();
                }));
        // The first captcha is loaded at once so an image is on screen before the first send.
        loadValidCode();
    }

    private void sendSms() {
        String phone = etPhone.getText().toString().trim();
        // The check is on trimmed length alone, so 10 or 12 characters are rejected with a dialog
        // and no request is sent.
        if (phone.length() != 11) {
            showMessage("请正确填写手机号码");
            return;
        }
        String validCode = etValidCode.getText().toString().trim();
        if (TextUtils.isEmpty(validCode)) {
            showMessage("请输入图片验证码");
            return;
        }
        // On failure the typed captcha is cleared and a new image is loaded for the next attempt.
        // The countdown only starts on success.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getTrailUserSmsCode(phone, validCode),
                response -> {
                    AppUtil.showShortToast("验证码已发送至您的手机");
                    startCountDown();
                }, throwable -> {
                    etValidCode.setText("");
                    loadValidCode();
                }, this, "获取验证码中...");
    }

    private void startCountDown() {
        // The button is disabled before the timer starts so it cannot send again during the
        // countdown; only onFinish enables it again.
        btnSendSms.setEnabled(false);
        mTimer = new CountDownTimer(COUNTDOWN_DURATION, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds: with 45 300 ms left the label shows "45s
                // 后重新发送".
                btnSendSms.setText((millisUntilFinished / 1000) + "s 后重新发送");
            }

            @Override
            public void onFinish() {
                btnSendSms.setEnabled(true);
                btnSendSms.setText("发送验证码");
            }
        }.start();
    }

    private void submit() {
        // Submitting does not check the image captcha. Only the phone length and a non-empty SMS
        // code are checked here.
        String phone = etPhone.getText().toString().trim();
        String smsCode = etSmsCode.getText().toString().trim();
        if (phone.length() != 11) {
            showMessage("请正确填写手机号码");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showMessage("请输入短信验证码");
            return;
        }
        // 成功后 UserManager 拉取用户信息并关闭本页
        UserManager.getInstance().registerTrailUser(this, phone, smsCode);
    }

    private void loadValidCode() {
        // The timestamp makes each URL unique, so a cached image is never shown again as a new
        // captcha.
        RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vCode?t=" + System.currentTimeMillis(), ivValid, false);
    }

    private void showMessage(String msg) {
        new LBDialog.BuildMessage(this).creat(msg, "提示", "确定", null, null, null, null);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
