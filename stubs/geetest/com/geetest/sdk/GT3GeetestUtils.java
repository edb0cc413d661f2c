package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for GeeTest (not served; the captcha service is not rebuilt). The custom flow:
 * <ol>
 * <li>{@link #startCustomFlow()} calls the listener's onButtonClick; the app puts the api1
 * parameters (from its server, with a "challenge") into the config and calls
 * {@link #getGeetest()}.</li>
 * <li>{@link #getGeetest()} shows a dialog (onApi1Result, onDialogReady); without a challenge it
 * reports onFailed instead.</li>
 * <li>Nothing passes by itself: only when the user presses "验证" does the listener get
 * onDialogResult with {"geetest_challenge": challenge, "geetest_validate": v,
 * "geetest_seccode": v + "|jordan"}, where v is the lowercase hex MD5 of the challenge (so the
 * server stand-in can check it). Pressing "关闭" (or back) closes it with onClosed(1).</li>
 * <li>The app then calls {@link #showSuccessDialog()} (shows success, closes, onSuccess) or
 * {@link #showFailedDialog()} (shows failure; the user may press "验证" again or close).</li>
 * </ol>
 */
public class GT3GeetestUtils {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;
    private Dialog dialog;
    private TextView message;
    private String lastResult;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config == null || config.listener == null) {
            throw new IllegalStateException("GT3GeetestUtils.init(config with a listener) was not called");
        }
        config.listener.onButtonClick();
    }

    public void getGeetest() {
        if (config == null || config.listener == null) {
            throw new IllegalStateException("GT3GeetestUtils.init(config with a listener) was not called");
        }
        JSONObject api1 = config.api1Json;
        String challenge = api1 != null ? api1.optString("challenge", "") : "";
        if (challenge.isEmpty()) {
            config.listener.onFailed(new GT3ErrorBean("_api1", "api1 parameters have no challenge", null));
            return;
        }
        long start = System.currentTimeMillis();
        config.listener.onApi1Result(api1.toString());
        showDialog(challenge);
        config.listener.onDialogReady(String.valueOf(System.currentTimeMillis() - start));
    }

    /** Shows the passed state, then closes the dialog and reports onSuccess. */
    public void showSuccessDialog() {
        if (dialog == null) {
            return;
        }
        message.setText("验证成功");
        message.setTextColor(0xFF2E7D32);
        final Dialog shown = dialog;
        handler.postDelayed(() -> {
            if (shown.isShowing()) {
                shown.dismiss();
            }
            if (dialog == shown) {
                dialog = null;
            }
            if (config != null && config.listener != null) {
                config.listener.onSuccess(lastResult);
            }
        }, 500);
    }

    /** Shows the failed state; the dialog stays for another try. */
    public void showFailedDialog() {
        if (dialog == null) {
            return;
        }
        message.setText("验证失败，请重试");
        message.setTextColor(0xFFD32F2F);
    }

    /** Closes the dialog and drops the flow (call from the activity's onDestroy). */
    public void destory() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
        dialog = null;
        config = null;
    }

    private void showDialog(final String challenge) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
        // The dialog is built from plain views with one "验证" button, in place of the puzzle that
        // the GeeTest SDK loads from GeeTest's servers into a web view.
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("安全验证");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        message = new TextView(context);
        message.setText("请点击“验证”完成验证");
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> d.cancel());
        Button verify = new Button(context);
        verify.setText("验证");
        verify.setOnClickListener(v -> {
            String result = result(challenge);
            lastResult = result;
            message.setText("验证中…");
            if (config != null && config.listener != null) {
                config.listener.onDialogResult(result);
            }
        });
        buttons.addView(close);
        buttons.addView(verify);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        d.setContentView(root);
        d.setCanceledOnTouchOutside(config.canceledOnTouchOutside);
        d.setOnCancelListener(di -> {
            if (dialog == d) {
                dialog = null;
            }
            if (config != null && config.listener != null) {
                config.listener.onClosed(1);
            }
        });
        dialog = d;
        d.show();
    }

    private static String result(String challenge) {
        // The validate value is derived here from the challenge alone, with no network call. In
        // the GeeTest SDK it is issued by GeeTest's servers once the user has solved the puzzle.
        String validate = md5(challenge);
        JSONObject json = new JSONObject();
        try {
            json.put("geetest_challenge", challenge);
            json.put("geetest_validate", validate);
            json.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
