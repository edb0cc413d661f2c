/*
 * A read-only row of esports bet history: order, match, play, chosen content and odds, stake, time
 * and payout, all as the server delivered them.
 */
package com.tencent.game.entity;

/**
 * 王者荣耀电竞的一条投注记录，由 UserBetWzryAdapter 展示。
 */
public class UserWzryBetEntity {

    private String orderNo;

    /**
     * 赛事名称
     */
    private String matchName;

    private String playName;

    private String betContent;

    /**
     * 赔率
     */
    private String odds;

    private double betMoney;

    private String betTime;

    /**
     * 派彩金额（已结算时显示）
     */
    private double winMoney;

    public String getOrderNo() {
        return orderNo;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getPlayName() {
        return playName;
    }

    public String getBetContent() {
        return betContent;
    }

    public String getOdds() {
        return odds;
    }

    public double getBetMoney() {
        return betMoney;
    }

    public String getBetTime() {
        return betTime;
    }

    /**
     * This is a primitive double, so an unsettled bet reads 0.0, and this field alone cannot tell
     * it apart from a zero payout.
     */
    public double getWinMoney() {
        return winMoney;
    }
}
