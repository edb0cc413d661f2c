/*
 * Carries the three verification strings returned after a captcha passes; they have no setters and
 * are read back unchanged for the request.
 */
package com.tencent.game.entity;

/**
 * 极验验证成功后 SDK 回调的结果 JSON，三个值原样随登录/短信请求提交。
 */
public class GT3ResultEntity {

    private String geetest_challenge;

    private String geetest_validate;

    private String geetest_seccode;

    public String getGeetest_challenge() {
        return geetest_challenge;
    }

    public String getGeetest_validate() {
        return geetest_validate;
    }

    public String getGeetest_seccode() {
        return geetest_seccode;
    }
}
