/*
 * Holds two login settings. An unset loginPhone reads 0, and the field list must be split on ","
 * before checking; for example, "fullName,phone" gives two checks.
 */
package com.tencent.game.entity.limit;

/**
 * 登录设置（getLoginLimt）。
 */
public class LoginLimit {

    /**
     * 1 表示开放手机号登录
     */
    private int loginPhone;

    /**
     * 初始化密码时需要校验的身份字段，逗号分隔，取值 fullName、email、phone、qq、weixin、cardNo
     */
    private String initPwdVerifyFields;

    public int getLoginPhone() {
        return loginPhone;
    }

    public String getInitPwdVerifyFields() {
        return initPwdVerifyFields;
    }
}
