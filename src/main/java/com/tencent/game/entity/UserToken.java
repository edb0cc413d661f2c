/*
 * Holds the credentials a login returns; fv has a getter, while the token leaves the object only
 * through toString.
 */
package com.tencent.game.entity;

/**
 * 登录结果（singin / phoneLogin / fvLogin / initPwd）。toString() 就是保存下来的整段 Cookie。
 */
public class UserToken {

    /**
     * 会话 token
     */
    private String token;

    /**
     * 自动登录凭证，下次启动可用 fvLogin 免密登录
     */
    private String fv;

    public String getFv() {
        return fv;
    }

    /**
     * Cookie 形式 "token=xxx;"。结尾的 ";" 不能少：UserManager.getToken 按 "token=(.*?);" 取值。
     */
    @Override
    public String toString() {
        // A null token gives "token=;", so the format still holds without a session.
        return "token=" + (token == null ? "" : token) + ";";
    }
}
