/*
 * Holds the savings wallet's balance, transfer-in cap and accumulated interest, read-only; each is
 * a double that reads 0 when not set.
 */
package com.tencent.game.entity;

/**
 * 余额宝信息（页面数据绑定变量 info）。
 */
public class YuEBaoInfoEntity {

    /**
     * 余额宝当前金额
     */
    private double money;

    /**
     * 可转入的最大金额
     */
    private double maxMoney;

    /**
     * 累计收益
     */
    private double totalInterest;

    public double getMoney() {
        return money;
    }

    public double getMaxMoney() {
        return maxMoney;
    }

    public double getTotalInterest() {
        return totalInterest;
    }
}
