package com.geetest.sdk;

import org.json.JSONObject;

/**
 * Stand-in for GeeTest (not served; the captcha service is not rebuilt): the settings of a
 * verification, given to GT3GeetestUtils.init.
 */
public class GT3ConfigBean {
    int pattern = 1;
    boolean canceledOnTouchOutside = true;
    boolean debug;
    String lang;
    int timeout = 10000;
    int webviewTimeout = 10000;
    GT3Listener listener;
    JSONObject api1Json;

    /** Verification mode (1: a dialog). */
    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Dialog language; null for the system's. */
    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    /** The api1 parameters from the app's server: at least {"challenge": ...} (and "gt"). */
    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }
}
