/*
 * One platform's row in the third-party bet report, read-only: code and name identify it,
 * firstKind groups it, and the two amounts are its stake and its result.
 */
package com.tencent.game.entity;

/**
 * 第三方游戏投注报表的一行（按平台汇总）。
 */
public class UserBetType {

    /**
     * 平台编码，hgSport、wzry 有各自的记录页
     */
    private String gameCode;

    private String gameName;

    /**
     * 所属大类（LIVE、SP ...），为空时不参与过滤
     */
    private String firstKind;

    /**
     * 投注金额
     */
    private double betAmount;

    /**
     * 输赢金额，负数为输
     */
    private double winAmount;

    public String getGameCode() {
        return gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public String getFirstKind() {
        return firstKind;
    }

    public double getBetAmount() {
        return betAmount;
    }

    public double getWinAmount() {
        return winAmount;
    }
}
