/*
 * A selectable account string with a check flag. Nothing here enforces single choice, so the
 * caller must clear the other entries when one is checked.
 */
package com.tencent.game.entity;

/**
 * 转账充值时可选的好友付款账户（本地由收款账户的 friendPayAccounts 拆分而来），单选。
 */
public class RechargeAccount {

    private String account;

    private boolean check;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
