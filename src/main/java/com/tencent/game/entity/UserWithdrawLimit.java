/*
 * A single flag; any value other than 1, including the unset 0, leaves the bank address optional.
 */
package com.tencent.game.entity;

/**
 * 提款/绑卡限制（getUserWithdrawLimit）。
 */
public class UserWithdrawLimit {

    /**
     * 1 表示绑定银行卡时必须填写开户地址
     */
    private int bankAddressLimit;

    public int getBankAddressLimit() {
        return bankAddressLimit;
    }
}
