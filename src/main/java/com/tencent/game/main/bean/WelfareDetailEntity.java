/*
 * Holds both values as strings with getters only, so the amount is shown as received unless it is
 * parsed elsewhere.
 */
package com.tencent.game.main.bean;

/**
 * One recent lucky-money win shown in the ticker: the account and the amount.
 */
public class WelfareDetailEntity {
    private String account;
    private String money;

    public String getAccount() {
        return account;
    }

    public String getMoney() {
        return money;
    }
}
