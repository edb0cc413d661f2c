package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import java.security.SecureRandom;

/**
 * Stand-in for the Tencent captcha (not served; the captcha service is not rebuilt): a dialog
 * that never passes by itself. Only when the user presses "验证" does the listener get
 * {"ret":0, "ticket":t, "randstr":r, "appid":appId, "bizState":bizState}, where r is "@" plus
 * 6 random letters/digits and t is "t03" plus the lowercase hex MD5 of appId + r (so the server
 * stand-in can check the pair). Pressing "关闭" (or back) reports {"ret":2, "appid":appId,
 * "bizState":bizState} (closed by the user).
 */
public class TCaptchaDialog extends Dialog {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appId;
    private final String bizState;
    private final TCaptchaVerifyListener listener;
    private boolean reported;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String bizState) {
        super(context);
        this.appId = appId;
        this.bizState = bizState;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("安全验证");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        TextView message = new TextView(context);
        message.setText("请点击“验证”完成验证");
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> cancel());
        Button verify = new Button(context);
        verify.setText("验证");
        verify.setOnClickListener(v -> {
            report(passed());
            dismiss();
        });
        buttons.addView(close);
        buttons.addView(verify);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(d -> report(closed()));
    }

    private void report(JSONObject result) {
        if (reported) {
            return;
        }
        reported = true;
        if (listener != null) {
            listener.onVerifyCallback(result);
        }
    }

    private JSONObject passed() {
        StringBuilder rand = new StringBuilder("@");
        for (int i = 0; i < 6; i++) {
            rand.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        JSONObject json = base(0);
        try {
            json.put("ticket", "t03" + md5(appId + rand));
            json.put("randstr", rand.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private JSONObject closed() {
        return base(2);
    }

    private JSONObject base(int ret) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("appid", appId);
            json.put("bizState", bizState);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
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
}
