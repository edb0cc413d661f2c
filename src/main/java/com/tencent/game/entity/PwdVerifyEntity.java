/*
 * A request body that callers fill through setters. Only oldPassword and password have getters;
 * account, verifyCode and verifyValues can be set but not read back. The nested VerifyValues has
 * only setters, and any item left unset stays null.
 */
package com.tencent.game.entity;

/**
 * 首次登录初始化密码的请求体（initPwd）：账号、旧密码、新密码、验证码，以及按 LoginLimit.initPwdVerifyFields
 * 要求填写的身份信息。
 */
public class PwdVerifyEntity {

    private String account;

    private String oldPassword;

    private String password;

    private String verifyCode;

    /**
     * Null until setVerifyValues is called, for example when no identity fields are required.
     */
    private VerifyValues verifyValues;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyValues(VerifyValues verifyValues) {
        this.verifyValues = verifyValues;
    }

    /**
     * 身份校验字段，没有要求的项为空
     */
    public static class VerifyValues {

        /**
         * Each of these six fields stays null unless its setter is called.
         */
        private String fullName;

        private String email;

        private String phone;

        private String qq;

        private String weixin;

        private String cardNo;

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }
}
