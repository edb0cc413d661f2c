/*
 * A read-only row of third-party game bet history: order number, game code, time and three
 * amounts, all as the server sent them and never changed locally.
 */
package com.tencent.game.entity;

/**
 * 真人/电子等第三方游戏的一条投注记录，由 UserBetRealAdapter 展示。
 */
public class UserBetRealEntity {

    /**
     * 注单编号
     */
    private String billNo;

    /**
     * 游戏类型编码，显示时换成游戏名
     */
    private String gameType;

    /**
     * The time is kept as the server's string and is not parsed here.
     */
    private String betTime;

    private double betAmount;

    private double validBetAmount;

    /**
     * 输赢金额，负数为输
     */
    private double netAmount;

    public String getBillNo() {
        return billNo;
    }

    public String getGameType() {
        return gameType;
    }

    public String getBetTime() {
        return betTime;
    }

    public double getBetAmount() {
        return betAmount;
    }

    public double getValidBetAmount() {
        return validBetAmount;
    }

    public double getNetAmount() {
        return netAmount;
    }
}
