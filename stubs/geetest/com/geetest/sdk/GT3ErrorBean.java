package com.geetest.sdk;

/**
 * Stand-in for GeeTest (not served; the captcha service is not rebuilt): why a verification could
 * not go on.
 */
public class GT3ErrorBean {
    public String errorCode;
    public String errorDesc;
    public String challenge;

    public GT3ErrorBean(String errorCode, String errorDesc, String challenge) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        this.challenge = challenge;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{errorCode='" + errorCode + "', errorDesc='" + errorDesc + "', challenge='" + challenge + "'}";
    }
}
