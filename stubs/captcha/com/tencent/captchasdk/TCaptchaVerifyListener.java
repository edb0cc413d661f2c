package com.tencent.captchasdk;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent captcha (not served; the captcha service is not rebuilt): receives the
 * outcome of a TCaptchaDialog (see there for the fields).
 */
public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
